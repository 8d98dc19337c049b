package org.miledex.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import org.miledex.stubs.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kotlin.coroutines.Continuation;
import okhttp3.Request;
import unnamed.ComponentFactory;
import unnamed.JsonConfig;
import unnamed.KotlinUtils;
import unnamed.LoginIdentifierPayload;
import unnamed.LoginRequestBody;
import unnamed.MatrixClient;
import unnamed.ResponseParser;
import unnamed.ServerLoginError;
import unnamed.CrashLogHandler;
import unnamed.LoginSuccess;
import unnamed.Success;
import unnamed.Session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a launcher starts it, against the local server: follows the screens it starts (a
 * CLEAR_TASK start finishes the ones below), finds views by id name or text, and waits for
 * background work. Build it in @Before (before the session is first used), close it in @After.
 */
public final class AppDriver {
    public final StubServer server;
    public final MileDexApplication app;
    /** A client of the local server for what the other accounts do in a test. */
    public final MatrixClient client;
    /** Every screen started, in order (MainActivity's own launch included). */
    public final List<Intent> started = new ArrayList<>();
    /** The screens of other apps the app asked for (a picker, system settings), in order; not shown. */
    public final List<Intent> external = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Every service intent delivered (when deliverServices is on), in order. */
    public final List<Intent> startedServices = new ArrayList<>();
    /** The app's services run as the system runs them: settle delivers each start to its service. */
    public boolean deliverServices;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();

    public AppDriver() throws IOException {
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        app = (MileDexApplication) RuntimeEnvironment.getApplication();
        client = new MatrixClient();
        // FileProvider keeps each authority's roots in a static cache, but every test has a data dir of its own.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the account in on the server (password "password1"), outside the app: its token and user id. */
    public ServerLoginError token(String username) {
        return serverLogin(client, username, "password1");
    }

    /** Logs the account in on the server through that client, outside the app's session: its token and user id. */
    public static ServerLoginError serverLogin(MatrixClient client, String username, String password) {
        String body = JsonConfig.json.encodeToString(LoginRequestBody.Companion.serializer(),
                new LoginRequestBody(new LoginIdentifierPayload(username), password));
        Request request = new Request.Builder()
                .url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/login").build())
                .method("POST", KotlinUtils.toRequestBody(body, MatrixClient.JSON_MEDIA_TYPE))
                .build();
        return (ServerLoginError) ((Success) await(cont -> client.executeRequest(
                request, new ResponseParser(client, (byte) 0), (Continuation) cont))).value;
    }

    /** A client-server POST (endpoint under _matrix/client/v3) with that token; the response body. */
    public String post(String token, String endpoint, String json) throws IOException {
        try (okhttp3.Response response = client.httpClient.newCall(client.buildPostRequest(token, endpoint, json)).execute()) {
            return response.body().string();
        }
    }

    /** A client-server GET (endpoint under _matrix/client/v3) with that token; the response body. */
    public String get(String token, String endpoint) throws IOException {
        Request request = new Request.Builder()
                .url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/" + endpoint).build())
                .header("Authorization", "Bearer " + token)
                .build();
        try (okhttp3.Response response = client.getClient.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Uploads the bytes as media with that token; the content's mxc URI. */
    public String upload(String token, String filename, String mimeType, byte[] bytes) throws IOException {
        java.io.File file = java.io.File.createTempFile("upload", null);
        java.nio.file.Files.write(file.toPath(), bytes);
        try {
            return (String) ((Success) await(cont -> client.uploadMedia(token, filename, mimeType, file, (Continuation) cont))).value;
        } finally {
            file.delete();
        }
    }

    /** The media's bytes as the server hands them out (GET media download with that token). */
    public byte[] download(String token, String mxc) throws IOException {
        String[] parts = mxc.substring("mxc://".length()).split("/", 2);
        Request request = new Request.Builder()
                .url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v1/media/download/" + parts[0] + "/" + parts[1]).build())
                .header("Authorization", "Bearer " + token)
                .build();
        try (okhttp3.Response response = client.httpClient.newCall(request).execute()) {
            assertTrue("download " + mxc + ": " + response.code(), response.isSuccessful());
            return response.body().bytes();
        }
    }

    /** Sets the account's photo (avatar_url, an mxc URI) on the server with its token, as another device would. */
    public void setAvatar(String token, String userId, String mxc) throws IOException {
        Request request = new Request.Builder()
                .url(client.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/profile").addPathSegment(userId).addPathSegment("avatar_url").build())
                .header("Authorization", "Bearer " + token)
                .method("PUT", KotlinUtils.toRequestBody("{\"avatar_url\":\"" + mxc + "\"}", MatrixClient.JSON_MEDIA_TYPE))
                .build();
        try (okhttp3.Response response = client.httpClient.newCall(request).execute()) {
            assertTrue("avatar_url: " + response.code(), response.isSuccessful());
        }
    }

    /** A real PNG of that size. */
    public static byte[] png(int width, int height) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x40);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Answers the top screen's request for another app's screen with its result, as that app would. */
    public void answer(Intent request, int resultCode, Intent data) {
        shadowOf(top()).receiveResult(request, resultCode, data);
        settle(100);
    }

    public void close() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        if (app.sessionLazy.isInitialized()) {
            app.getSession().close();
        }
        server.stop();
        System.clearProperty("miledex.server");
        Thread.setDefaultUncaughtExceptionHandler(((CrashLogHandler) installed).previousHandler);
    }

    public void allowNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Answers the top screen's last permission request as the system's dialog does: allowed (granted
     * to the app) or refused; returns the permissions that were asked for.
     */
    public String[] answerPermissions(boolean allow) {
        Activity asking = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertTrue("no permission asked", request != null);
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(100);
        return request.requestedPermissions;
    }

    /** From the chat list on top, its ⋮ menu's "Settings"; waits for the Settings screen. */
    public void openSettings() {
        org.miledex.android.ui.ChatsActivity chats = (org.miledex.android.ui.ChatsActivity) top();
        tapIn(chats.getWindow().getDecorView(), "More options");
        tapIn(((android.widget.PopupWindow) chats.callSessionManager.holder).getContentView(), "Settings");
        waitForScreen(org.miledex.android.ui.SettingsActivity.class);
    }

    /** The system's default network goes away (false) or comes back (true), as its callbacks tell. */
    public void network(boolean available) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (available) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }

    /** An earlier run of the app: its own session, logged in (session.json written), to be closed by the caller. */
    public Session earlierRun(String username, String password) {
        Session earlier = (Session) new ComponentFactory(app, (byte) 2).invoke();
        Object result = await(cont -> earlier.login(username, password, (kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(result), ((Success) result).value instanceof LoginSuccess);
        return earlier;
    }

    /** Logs username (password "password1") in on the server, as another device would; returns its access token. */
    public String login(String username) throws IOException {
        return token(username).accessToken;
    }

    /** A group room named name that the token's user makes on the server, with the invites; returns its id. */
    public String createGroup(String token, String name, String... invites) throws IOException {
        StringBuilder list = new StringBuilder();
        for (String userId : invites) list.append(list.length() == 0 ? "" : ",").append('"').append(userId).append('"');
        return field(post(token, "createRoom", "{\"name\":\"" + name + "\",\"invite\":[" + list + "]}"), "room_id");
    }

    /** The token's user joins the room on the server. */
    public void join(String token, String roomId) throws IOException {
        post(token, "join/" + roomId, "{}");
    }

    private static String field(String json, String name) {
        return kotlinx.serialization.json.JsonElementKt.getJsonPrimitive(kotlinx.serialization.json.JsonElementKt.getJsonObject(
            unnamed.JsonConfig.json.parseToJsonElement(json)).get(name)).getContent();
    }

    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity open(String uri) {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName()));
    }

    public Intent lastStarted() {
        return started.get(started.size() - 1);
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    public ActivityController<? extends Activity> topController() {
        return screens.get(screens.size() - 1);
    }

    /** Runs the main looper for about ms while background work posts back, following screens. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            follow();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
    }

    public void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; top screen " + top(), System.currentTimeMillis() < deadline);
            settle(20);
        }
    }

    public void waitForScreen(Class<? extends Activity> type) {
        waitFor(() -> type.isInstance(top()));
    }

    public void waitForText(String text) {
        waitFor(() -> shows(text));
    }

    /** Taps the clickable view that holds the text or has the id name, then settles. */
    public void tap(String key) {
        View view = find(key);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap: " + key, view != null);
        view.performClick();
        settle(100);
    }

    /** Taps the view (or the nearest clickable one that holds it), then settles. */
    public void tap(View view) {
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap", view != null);
        view.performClick();
        settle(100);
    }

    /** Taps the clickable view under root (a popup's or a dialog's) whose text or description is the label. */
    public void tapIn(View root, String label) {
        View view = findLabel(root, label);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap: " + label, view != null);
        view.performClick();
        settle(100);
    }

    /** Whether the top screen shows a view whose text or description is the label. */
    public boolean showsLabel(String label) {
        return top() != null && findLabel(top().getWindow().getDecorView(), label) != null;
    }

    private static View findLabel(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view instanceof TextView && label.contentEquals(((TextView) view).getText()))
                || label.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findLabel(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the long-clickable view that holds the text, then settles. */
    public void longPress(String text) {
        View view = find(text);
        while (view != null && !view.isLongClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to long-press: " + text, view != null);
        view.performLongClick();
        settle(100);
    }

    /** Types into the text box of the view with that id name, or of the form field with that label. */
    public void type(String idName, String text) {
        EditText field = fieldOf(find(idName));
        assertTrue("no field: " + idName, field != null);
        field.setText(text);
        settle(20);
    }

    /**
     * Scrolls the list (a RecyclerView) with that id name on the top screen up to its first row, as
     * a finger does (its scroll listeners hear it), then settles.
     */
    public void scrollToTop(String idName) {
        View list = find(idName);
        assertTrue("no list: " + idName, list instanceof androidx.recyclerview.widget.RecyclerView);
        list.scrollBy(0, -100 * Math.max(list.getHeight(), 1));
        settle(100);
    }

    public void back() {
        ((androidx.activity.ComponentActivity) top()).getOnBackPressedDispatcher().onBackPressed();
        settle(100);
    }

    public boolean shows(String text) {
        return find(text) != null;
    }

    /** Looks in the dialog or sheet on top of the screen while one shows, else in the top screen. */
    public View find(String key) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return find(dialog.getWindow().getDecorView(), key);
        }
        return top() == null ? null : find(top().getWindow().getDecorView(), key);
    }

    private static View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.equals(idName(view)) || (view instanceof TextView && key.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        return view.getResources().getResourceEntryName(view.getId());
    }

    /** The text box in the view, else the one shown beside it (a form field's label); null for none. */
    static EditText fieldOf(View view) {
        EditText field = view == null ? null : firstField(view);
        return field == null && view != null && view.getParent() instanceof View ? firstField((View) view.getParent()) : field;
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText field = firstField(group.getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    private Activity start(Intent intent) {
        show(intent);
        settle(200);
        return top();
    }

    /** The running instance of the app's service, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type);
        return controller == null ? null : (T) controller.get();
    }

    private void deliver() {
        deliver(app, services, startedServices);
    }

    /** The services the app started run as the device runs them; one that stopped itself is destroyed (also the console's). */
    @SuppressWarnings("unchecked")
    static void deliver(Application app, Map<Class<?>, ServiceController<? extends Service>> services, List<Intent> startedServices) {
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            startedServices.add(next);
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(type);
                if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
                    controller.destroy();
                    controller = null;
                }
                if (controller == null) {
                    controller = Robolectric.buildService(type, next).create();
                    services.put(type, controller);
                }
                controller.withIntent(next).startCommand(0, startedServices.size());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        services.values().removeIf(controller -> {
            boolean stopped = shadowOf(controller.get()).isStoppedBySelf();
            if (stopped) controller.destroy();
            return stopped;
        });
    }

    private void follow() {
        if (deliverServices) {
            deliver();
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
                external.add(next);
            } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> screen : screens) {
                        screen.get().finish();
                    }
                }
                show(next);
            }
        }
        closeFinished(screens);
    }

    /** Closes the screens that are finishing; the one on top again is resumed. AppConsole's too. */
    static void closeFinished(List<ActivityController<? extends Activity>> screens) {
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
    private void show(Intent intent) {
        started.add(intent);
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!screens.isEmpty()) {
                screens.get(screens.size() - 1).pause();
            }
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object await(Function1 call) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) (scope, cont) -> call.invoke(cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
