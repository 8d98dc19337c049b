package org.miledex.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (`./run`): the app under Robolectric, launched as a launcher does, with one command a
 * line from standard input: screen, tap TEXT|ID, type ID|HINT TEXT, back, wait [MS], shot FILE.png,
 * open URI, quit. Not a test (surefire does not pick it up): `./run` starts it through JUnit, which
 * Robolectric needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Application app;
    private Object answered;

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(AppConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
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
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (Exception e) {
                out.println("error: " + e);
            }
            out.print("> ");
            out.flush();
        }
    }

    private void command(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "screen":
                screen();
                break;
            case "tap": {
                View view = null;
                for (View match : findAll(arg, false)) {
                    view = clickable(match);
                    if (view != null) {
                        break;
                    }
                }
                if (view == null) {
                    out.println("nothing to tap: " + arg);
                } else {
                    view.performClick();
                    settle(300);
                }
                break;
            }
            case "type": {
                String[] target = arg.split("\\s+", 2);
                View view = find(target[0], true);
                if (view != null && !(view instanceof EditText)) {
                    view = firstField(view);
                }
                if (!(view instanceof EditText)) {
                    out.println("no field: " + target[0]);
                } else {
                    ((EditText) view).setText(target.length > 1 ? target[1] : "");
                    settle(100);
                }
                break;
            }
            case "back": {
                Activity top = top();
                if (top instanceof ComponentActivity) {
                    ((ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
                } else if (top != null) {
                    top.onBackPressed();
                }
                settle(300);
                break;
            }
            case "wait":
                settle(arg.isEmpty() ? 1000 : Long.parseLong(arg));
                break;
            case "shot":
                shot(arg);
                break;
            case "open":
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.getPackageName()));
                settle(300);
                break;
            case "":
                break;
            default:
                out.println("commands: screen, tap TEXT|ID, type ID|HINT TEXT, back, wait [MS], shot FILE.png, open URI, quit");
        }
    }

    // Runs the main looper and lets background work post back, for about ms, then follows the
    // screens that were started or finished meanwhile.
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
    }

    private void follow() {
        // The system's permission dialog: the person using the console allows what is asked.
        Activity asking = top();
        if (asking != null) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                continue; // answered above, as the system's dialog
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> screen : screens) {
                    screen.get().finish();
                }
            }
            start(next);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().isFinishing()) {
                screens.remove(i);
                screen.pause().stop().destroy();
                if (i == screens.size() && !screens.isEmpty()) {
                    screens.get(screens.size() - 1).resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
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

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    private void screen() {
        Activity top = top();
        out.println(top == null ? "(no screen)" : top.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (top != null) {
            print(top.getWindow().getDecorView(), "  ");
        }
        if (dialog != null && dialog.isShowing()) {
            out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private void print(View view, String indent) {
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
            if (view instanceof EditText && text.getHint() != null) {
                line.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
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
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // A view by id name, else by its text (or, for fields, its hint).
    private View find(String key, boolean field) {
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

    private static View clickable(View view) {
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static View firstField(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View field = firstField(group.getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    private void collect(View view, String key, boolean field, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (key.equals(idName(view))) {
            found.add(view);
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = field && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().equals(key)) {
                found.add(view);
            }
        }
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
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("wrote " + file);
    }
}
