package org.miledex.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.MileDexApplication;
import org.miledex.android.R;
import org.miledex.android.ui.UpdateActivity;
import org.miledex.stubs.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AccountStatus;
import unnamed.CallApiClient;
import unnamed.CallEndReason;
import unnamed.ConfirmDialog;
import unnamed.EmptyCallState;
import unnamed.ErrorUtils;
import unnamed.CrashLogHandler;
import unnamed.Session;

// The call screens with the real application, signed in on the local server.
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private StubServer server;
    private MileDexApplication app;
    private Session session;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reports the one actually chosen.
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        server.addAccount("ann", "password1");
        app = (MileDexApplication) RuntimeEnvironment.getApplication();
        session = app.getSession();
        // Login is a suspend function, so Java calls it inside runBlocking, which hands over the
        // continuation and blocks until the sign-in ends.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (Function2) (scope, cont) -> session.login("ann", "password1", (kotlin.coroutines.Continuation) cont));
        // Every test relies on starting from an active account.
        assertEquals(AccountStatus.ACTIVE, session.getAccountStatus().getValue());
    }

    @After
    public void stop() {
        session.close();
        server.stop();
        System.clearProperty("miledex.server");
        // While the application runs, the default handler is a CrashLogHandler; its
        // previousHandler is put back so that handlers from separate tests do not stack up.
        Thread.setDefaultUncaughtExceptionHandler(((CrashLogHandler) Thread.getDefaultUncaughtExceptionHandler()).previousHandler);
    }

    @Test
    public void callSetupListsTheDeviceSettingsAndItsButtonOpensTheNotificationSettings() {
        // Runs the real application and Session against a StubServer, with ann signed in before
        // each test, and tests three things: the call setup screen's list of device settings, a
        // call screen whose join fails, and a call screen replaced by the update screen. Setup
        // orders its steps so that the server exists and its address is in a system property
        // before the session is taken, and login runs to completion before any test. Teardown
        // closes the session, stops the server, removes the property and puts back the previous
        // uncaught-exception handler, so nothing is carried into the next test.
        ActivityController<CallSetupActivity> controller = Robolectric.buildActivity(CallSetupActivity.class).setup();
        CallSetupActivity screen = controller.get();
        assertFalse(screen.isFinishing());
        // Notifications are not allowed yet (SDK 35 asks for them), full-screen intents are refused
        // and battery optimisation is on: three lines, each with a button.
        ViewGroup lines = screen.linesContainer;
        assertEquals(3, lines.getChildCount());
        // The first line is the notification setting, whose button must open the app's
        // notification settings.
        View button = findButton((ViewGroup) lines.getChildAt(0));
        button.performClick();
        // Robolectric records the started intent instead of opening Settings, so the test reads
        // its action and package extra.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void callScreenJoiningWhereTheServerHasNoCallShowsTheFailedCallAndTheServiceStops() throws Exception {
        String chatId = "!nocall:localhost";
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class,
            ErrorUtils.createIntent(app, chatId, true, false)).setup();
        CallActivity screen = controller.get();
        assertFalse(screen.isFinishing());
        // The screen asks the call service to join, once.
        Intent join = shadowOf(app).getNextStartedService();
        assertEquals("org.miledex.android.call.ACTION_JOIN", join.getAction());
        assertEquals(chatId, join.getStringExtra("chatId"));
        // Robolectric records the service start without running it, so the test builds CallService
        // from that same intent and delivers one start command itself.
        ServiceController<CallService> service = Robolectric.buildService(CallService.class, join).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The call service has no call for a room it does not know: the join fails.
        CallApiClient calls = session.getCallManager();
        // The failed join arrives asynchronously, so the state is polled every 20 ms for up to 5
        // seconds before the assertion.
        long until = System.currentTimeMillis() + 5000;
        while (!(calls.getState().getValue() instanceof EmptyCallState) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        // The expected value names both the chat and the FAILED reason, so a state for another
        // chat or ending another way fails the assertion.
        assertEquals(new EmptyCallState(chatId, CallEndReason.FAILED), calls.getState().getValue());
        // The screen and the service see the state through the main thread.
        until = System.currentTimeMillis() + 5000;
        // The dialog and the service's stop happen only as main-looper tasks run, so each round
        // idles the looper before checking again.
        while (!(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shadowOf(service.get()).isStoppedBySelf()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The screen shows the ended call's dialog (Try again), and the service let its audio go
        // and stopped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.common_error_generic), ((ConfirmDialog) dialog).message);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(CallService.activeSession.getValue());
        // A failed join keeps the call screen open behind its dialog rather than closing it.
        assertFalse(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void callScreenWithARequiredUpdateOpensTheUpdateScreen() throws Exception {
        // A min_code of 99999 makes the check report the update as required, as the assertion
        // after it confirms; the APK itself is never fetched in this test.
        server.setVersionInfo("{\"latest_code\":99999,\"latest_name\":\"9.9\",\"min_code\":99999,\"apk\":\"miledex-9.apk\","
                + "\"apk_size\":1000,\"apk_sha256\":\"" + "a".repeat(64) + "\"}");
        session.getUpdateManager().scheduleCheck(true);
        // scheduleCheck starts the check in the background; joining its job waits until the update
        // state has been set.
        kotlinx.coroutines.Job check = session.getUpdateManager().getCheckJob();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) (scope, cont) -> check.join((kotlin.coroutines.Continuation) cont));
        assertTrue(session.getUpdateState().getValue().isRequired);
        // The call screen (from its notification) finishes in onCreate, as Android then skips its
        // onResume, and the update screen opens in its place.
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, ErrorUtils.createIntent(app, "!hikers:localhost", false, false)).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(UpdateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Looks only at the row's direct children and returns the first ActionButton; a row without
     * one fails the test with a clear message instead of a null pointer.
     */
    private static View findButton(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof unnamed.ActionButton) return child;
        }
        throw new AssertionError("no button in the line");
    }
}
