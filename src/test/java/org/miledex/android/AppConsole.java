/*
 * Drives the app interactively inside Robolectric. run starts the launcher activity, then reads
 * console commands and passes each one to command, which finds views in the top window and acts on
 * them. After each action, settle idles the main looper and calls follow. follow grants permission
 * requests, starts the activities the app launched, and records an intent aimed at another app in
 * asked and asker until answer completes it. screens is the activity stack in start order, and its
 * last entry is the top screen that find, windows and screen all read.
 */
package org.miledex.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ScrollView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.miledex.android.call.MileDexMessagingService;
import unnamed.FormTextField;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (`./run`): the app under Robolectric, launched as a launcher does, with one command a
 * line from standard input: screen, tap TEXT|ID, hold TEXT|ID, type ID|HINT|LABEL TEXT, scroll TEXT|ID
 * up|down, back, wait [MS], shot FILE.png, open URI, push KEY=VALUE..., answer [FILE], mic FILE, quit. The
 * app's services run as the device runs them, and a screen of another app that the app asks for is
 * named by `screen` and answered by `answer`, as that app would. Not a test (surefire does not pick
 * it up): `./run` starts it through JUnit, which Robolectric needs; a failure that ends it is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppConsole.FullScreenIntents.class)
public class AppConsole {
    private final PrintStream out = System.out;
    /**
     * Activity controllers in start order; the last one is the top screen, and it is paused when
     * another starts on top of it.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Application app;
    /**
     * The permission request last answered; the shadow keeps returning the latest request, so this
     * stops follow from granting it twice.
     */
    private Object answered;
    /**
     * Service controllers by class and the intents of started services, kept across passes and
     * handed to AppDriver.deliver on each follow.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<Intent> startedServices = new ArrayList<>();
    /** The screen of another app that the app asked for last, and the screen that asked; until answered. */
    private Intent asked;
    private ActivityController<? extends Activity> asker;
    /**
     * Whether asker started that same intent for a result; only then does answer deliver a result
     * code and data to it.
     */
    private boolean askedForResult;

    /**
     * JUnit runs the class so that RobolectricTestRunner can set up the app; each failure's trace
     * is printed, and the exit code is 1 if any failed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry of the app's own package; null means the manifest declares
        // none.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            out.println("no launcher activity in the manifest");
            return;
        }
        start(launch);
        settle(300);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        out.print("> ");
        out.flush();
        // Reads until end of input or quit; an exception from one command is printed and the loop
        // continues.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            try {
                settle(0);   // what the app did while the person typed
                command(line);
            } catch (Exception e) {
                out.println("error: " + e);
            }
            out.print("> ");
            out.flush();
        }
    }

    private void command(String line) throws Exception {
        // Splits at the first whitespace into the command word and the rest as the argument,
        // spaces kept; no argument gives an empty string.
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "screen":
                screen();
                break;
            case "tap":
            case "hold": {
                boolean hold = parts[0].equals("hold");
                View view = null;
                // Each match is walked up to its first clickable ancestor, or long-clickable
                // ancestor for hold; the first match that has one wins, so a label inside a button
                // taps the button.
                for (View match : findAll(arg, false)) {
                    view = clickable(match, hold);
                    if (view != null) {
                        break;
                    }
                }
                // With no view to tap, a notification action with that title is tried; hold has no
                // such fallback.
                if (view == null && !hold && tapAction(arg)) {
                    settle(300);
                } else if (view == null) {
                    out.println("nothing to " + parts[0] + ": " + arg);
                } else {
                    if (hold) {
                        view.performLongClick();
                    } else {
                        view.performClick();
                    }
                    settle(300);
                }
                break;
            }
            case "scroll": {
                // The list or scroll view that holds the view (or is it) goes to its first or last row.
                int split = arg.lastIndexOf(' ');
                // The last space splits the key from the direction, so the key may contain spaces;
                // anything not ending in up scrolls down.
                View view = split < 0 ? null : find(arg.substring(0, split), false);
                while (view != null && !(view instanceof RecyclerView || view instanceof ScrollView)) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view == null) {
                    out.println("nothing to scroll: " + arg);
                } else {
                    // The distance is 100 times the view's height, using at least 1000, which is
                    // far past any list end. Example: height 1800 scrolling up gives -180000.
                    view.scrollBy(0, (arg.endsWith(" up") ? -100 : 100) * Math.max(view.getHeight(), 1000));
                    settle(300);
                }
                break;
            }
            case "type": {
                // A label of several words in quotes: type "Group name" Walkers
                String[] target = arg.startsWith("\"") ? arg.substring(1).split("\"\\s*", 2) : arg.split("\\s+", 2);
                // With field set, edit texts are matched by their hint rather than their current
                // text.
                EditText view = AppDriver.fieldOf(find(target[0], true));
                if (view == null) {
                    out.println("no field: " + target[0]);
                } else {
                    // A target with no text after it clears the field.
                    view.setText(target.length > 1 ? target[1] : "");
                    settle(100);
                }
                break;
            }
            case "back": {
                Activity top = top();
                // An open screen of another app takes back first, then a window over the activity,
                // then the activity's own back handling.
                if (asked != null) {
                    answer(Activity.RESULT_CANCELED, null);   // back from the other app, with nothing
                } else if (windows().size() > 1) {
                    // The back key closes the dialog, sheet or popup menu on top.
                    root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (top instanceof ComponentActivity) {
                    ((ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
                } else if (top != null) {
                    top.onBackPressed();
                }
                settle(300);
                break;
            }
            case "wait": {
                // No argument waits one second; the looper's clock moves first so timers due in
                // that span run, then real time passes for background work.
                long ms = arg.isEmpty() ? 1000 : Long.parseLong(arg);
                ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);   // the device's clock moves by the time waited
                settle(ms);
                break;
            }
            case "mic": {
                // What the microphone recorded: Robolectric's recorder writes no file, so the person gives it.
                unnamed.ActiveVoiceRecording recording = ((MileDexApplication) app).getSession().getVoiceDraft();
                if (recording == null) {
                    out.println("not recording");
                } else {
                    Files.copy(Path.of(arg), recording.destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                break;
            }
            case "shot":
                shot(arg);
                break;
            case "open":
                // setPackage keeps the link within the app, so start resolves it to one of the
                // app's own activities.
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.getPackageName()));
                settle(300);
                break;
            case "push": {
                // A push's data message, handed to the app's messaging service as the device's push service does.
                Map<String, String> data = new HashMap<>();
                // A value runs up to the next whitespace followed by KEY= or to the end, so values
                // may hold spaces. Example: title=Hi there body=x gives title as Hi there and body
                // as x.
                Matcher pair = Pattern.compile("(\\S+?)=(.*?)(?=\\s+\\S+=|$)").matcher(arg);
                while (pair.find()) {
                    data.put(pair.group(1), pair.group(2));
                }
                // A new service instance is created for every push.
                Robolectric.buildService(MileDexMessagingService.class).create().get()
                        .onMessageReceived(new RemoteMessage(data, System.currentTimeMillis()));
                settle(300);
                break;
            }
            case "answer":
                if (asked == null) {
                    out.println("no other app asked");
                } else if (arg.isEmpty()) {
                    // The settings page allows what it asks.
                    String action = String.valueOf(asked.getAction());
                    // Each recognised settings page sets the matching shadow state so the app sees
                    // the permission as given; any other page just returns RESULT_OK.
                    if (action.equals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)) {
                        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
                    } else if (action.contains("IGNORE_BATTERY_OPTIMIZATION")) {
                        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
                    } else if (action.equals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)) {
                        FullScreenIntents.allowed = true;
                    } else if (action.equals(Settings.ACTION_APP_NOTIFICATION_SETTINGS)) {
                        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
                    }
                    answer(Activity.RESULT_OK, null);
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                    // The camera writes the photo where the app asked.
                    try (OutputStream photo = app.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
                        photo.write(Files.readAllBytes(Path.of(arg)));
                    }
                    answer(Activity.RESULT_OK, null);
                } else {
                    // Other screens, such as pickers, get the file's absolute file URI as the
                    // result data.
                    answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Path.of(arg).toAbsolutePath().toFile())));
                }
                break;
            case "":
                break;
            default:
                out.println("commands: screen, tap TEXT|ID, hold TEXT|ID, type ID|HINT|\"LABEL\" TEXT, scroll TEXT|ID up|down, back, wait [MS],"
                        + " shot FILE.png, open URI, push KEY=VALUE..., answer [FILE], mic FILE, quit");
        }
    }

    // A notification's button (as Answer on a ring), tapped as on the device's notification shade.
    private boolean tapAction(String title) throws PendingIntent.CanceledException {
        // The first action, across all shown notifications, whose title equals the text is sent;
        // notifications without actions are skipped.
        for (Notification shown : notifications()) {
            for (Notification.Action action : shown.actions == null ? new Notification.Action[0] : shown.actions) {
                if (title.contentEquals(action.title)) {
                    action.actionIntent.send();
                    return true;
                }
            }
        }
        return false;
    }

    /** Robolectric's notification service refuses full-screen intents; the device allows them once its settings page does. */
    @Implements(NotificationManager.class)
    public static class FullScreenIntents extends ShadowNotificationManager {
        static boolean allowed;

        /**
         * The method exists from API 34 on. allowed starts false and is static, so every shadow
         * shares it, and answer on the full-screen intent settings page sets it.
         */
        @Implementation(minSdk = 34)
        protected boolean canUseFullScreenIntent() {
            return allowed;
        }
    }

    // The other app closes: the screen under it comes back, with the result when it asked for one.
    private void answer(int resultCode, Intent data) throws InterruptedException {
        // The result arrives after restart and before resume, in the order an activity receives it
        // on a device.
        asker.restart();
        if (askedForResult) {
            shadowOf(asker.get()).receiveResult(asked, resultCode, data);
        }
        asker.resume();
        // Clearing asked makes back, answer and screen act on the app itself again.
        asked = null;
        settle(300);
    }

    // Runs the main looper and lets background work post back, for about ms, then follows the
    // screens that were started or finished meanwhile.
    private void settle(long ms) throws InterruptedException {
        // The loop runs at least once, so settle(0) still idles, follows and sleeps 20 ms before
        // the final pass; the sleeps give background threads real time to post back.
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
    }

    /**
     * Permissions are handled before new screens start, so top is still the screen whose request
     * gets answered.
     */
    private void follow() {
        AppDriver.deliver(app, services, startedServices);
        // The system's permission dialog: the person using the console allows what is asked.
        Activity asking = top();
        if (asking != null) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, which is PERMISSION_GRANTED, so every permission
                // asked for is reported as granted.
                int[] results = new int[request.requestedPermissions.length];
                asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
        // Activities the app started since the last pass are taken one by one until none is left.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                continue; // answered above, as the system's dialog
            }
            if (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
                // Another app's screen covers the app's (`screen` names it, `answer` answers it).
                asked = next;
                // The screen on top when the intent appeared is the one that asked.
                asker = screens.get(screens.size() - 1);
                askedForResult = false;
                // The asker's for-result starts are drained, and any one that filterEquals the
                // intent marks the request as one wanting a result.
                for (org.robolectric.shadows.ShadowActivity.IntentForResult request; (request = shadowOf(asker.get()).getNextStartedActivityForResult()) != null; ) {
                    askedForResult |= request.intent.filterEquals(next);
                }
                // Paused and stopped as if covered; answer restarts it later.
                asker.pause().stop();
                continue;
            }
            // Clearing the task finishes every screen on the stack before the new one starts.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> screen : screens) {
                    screen.get().finish();
                }
            }
            start(next);
        }
        AppDriver.closeFinished(screens);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved against the app's package manager and made explicit; with
        // no match, nothing starts.
        if (component == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                out.println("no screen for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            // The previous top is only paused, then the new screen is set up through to resumed
            // and visible.
            if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).pause();
            }
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            out.println("no class " + component.getClassName());
        }
    }

    private Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    // The top screen's window, then the windows shown over it since (dialogs, sheets, popup menus)
    // and the dialogs it showed while it was made, whose windows come before its own (its token).
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        Activity top = top();
        if (top != null) {
            View screen = top.getWindow().getDecorView();
            Object token = top.getWindow().getAttributes().token;
            List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
            shown.add(screen);
            for (View window : all) {
                // A window counts when it is visible and was added after the activity's window, or
                // when it carries the activity's token. Example: a dialog shown during onCreate
                // comes earlier in the list but has the token.
                if (window != screen && window.getVisibility() == View.VISIBLE && (all.indexOf(window) > all.indexOf(screen)
                        || token != null && ((WindowManager.LayoutParams) window.getLayoutParams()).token == token)) {
                    shown.add(window);
                }
            }
        }
        return shown;
    }

    // The window on top, where tap, hold, type and shot act.
    private View root() {
        List<View> windows = windows();
        // The last window in that list is treated as topmost.
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private void screen() {
        Activity top = top();
        out.println(top == null ? "(no screen)" : top.getClass().getSimpleName());
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) {
                // Every window after the activity's own is printed under a dialog: line.
                out.println("dialog:");
            }
            print(windows.get(i), "  ");
        }
        for (Notification shown : notifications()) {
            StringBuilder line = new StringBuilder("notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
            for (Notification.Action action : shown.actions == null ? new Notification.Action[0] : shown.actions) {
                line.append(" [").append(action.title).append(']');
            }
            out.println(line);
        }
        if (asked != null) {
            // For a chooser, the wrapped target intent is printed too, showing what would be
            // shared.
            out.println("other app: " + otherApp(asked) + " " + asked
                    + (Intent.ACTION_CHOOSER.equals(asked.getAction()) ? " " + asked.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : ""));
        }
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String otherApp(Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_OPEN_DOCUMENT)
                || action.equals(MediaStore.ACTION_PICK_IMAGES)) {
            return "gallery (answer FILE)";
        } else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            return "camera (answer FILE)";
        } else if (action.equals(Intent.ACTION_CHOOSER) || action.equals(Intent.ACTION_SEND)) {
            return "share";
        } else if ("application/vnd.android.package-archive".equals(intent.getType())) {
            return "installer";
        } else if (action.equals(Intent.ACTION_VIEW)) {
            return "open file";
        }
        return "settings (answer)";
    }

    private void print(View view, String indent) {
        // A hidden view hides its whole subtree from the listing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                line.append('"').append(text.getText()).append('"');
            }
            // A hint wins; without one, a field inside FormTextField takes the text of its
            // grandparent's first child as its label.
            if (view instanceof EditText && text.getHint() != null) {
                line.append(" hint=\"").append(text.getHint()).append('"');
            } else if (view instanceof EditText && view.getParent().getParent() instanceof FormTextField) {   // its title is its label
                line.append(" label=\"").append(((TextView) ((ViewGroup) view.getParent().getParent()).getChildAt(0)).getText()).append('"');
            }
        }
        // The description is used only when there is no text or hint line.
        if (line.length() == 0 && view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            line.append("desc=\"").append(view.getContentDescription()).append('"');
        }
        // Views with nothing to print and no id are left out, but their children are still
        // visited.
        if (line.length() > 0 || id != null) {
            line.insert(0, view.getClass().getSimpleName() + " ");
            if (id != null) {
                line.append(" #").append(id);
            }
            if (!view.isEnabled()) {
                line.append(" disabled");
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                line.append(" checked");
            }
            out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private String idName(View view) {
        // Only ids whose top byte is 0x7f, the app's own resource package, are named; framework
        // ids and generated ids give null.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            // An id with no resource entry throws, which counts as having no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // A view by id name, else by its text (or, for fields, its hint).
    private View find(String key, boolean field) {
        // The first match in depth-first order, searched in the top window only.
        List<View> all = findAll(key, field);
        return all.isEmpty() ? null : all.get(0);
    }

    private List<View> findAll(String key, boolean field) {
        List<View> found = new ArrayList<>();
        View root = root();
        if (root != null) {
            collect(root, key, field, found);
        }
        return found;
    }

    private static View clickable(View view, boolean hold) {
        // Climbs parents until one accepts the click or long click; returns null if none does.
        while (view != null && !(hold ? view.isLongClickable() : view.isClickable())) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private void collect(View view, String key, boolean field, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id match comes first; otherwise edit texts compare their hint when field is set, and
        // text views compare their text.
        if (key.equals(idName(view))) {
            found.add(view);
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = field && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().equals(key)) {
                found.add(view);
            }
        }
        // The content description also matches, without adding a view twice.
        if (!found.contains(view) && key.contentEquals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        // Children are searched even under a matching parent, so nested views can all match; tap
        // tries them in that order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), key, field, found);
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = root();
        if (root == null) {
            out.println("(no screen)");
            return;
        }
        // A window not yet laid out is drawn into a 1080 by 1920 bitmap instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("wrote " + file);
    }
}
