package org.miledex.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.miledex.stubs.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AccountStatus;
import unnamed.CrashLogHandler;
import unnamed.Session;

// The call screens with the real application, signed in on the local server (which has no call
// service yet).
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private StubServer server;
    private MileDexApplication app;
    private Session session;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        server.addAccount("ann", "password1");
        app = (MileDexApplication) RuntimeEnvironment.getApplication();
        session = app.getSession();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (Function2) (scope, cont) -> session.login("ann", "password1", (kotlin.coroutines.Continuation) cont));
        assertEquals(AccountStatus.ACTIVE, session.getAccountStatus().getValue());
    }

    @After
    public void stop() {
        session.close();
        server.stop();
        System.clearProperty("miledex.server");
        Thread.setDefaultUncaughtExceptionHandler(((CrashLogHandler) Thread.getDefaultUncaughtExceptionHandler()).previousHandler);
    }

    @Test
    public void callSetupListsTheDeviceSettingsAndItsButtonOpensTheNotificationSettings() {
        ActivityController<CallSetupActivity> controller = Robolectric.buildActivity(CallSetupActivity.class).setup();
        CallSetupActivity screen = controller.get();
        assertFalse(screen.isFinishing());
        // Notifications are not allowed yet (SDK 35 asks for them), full-screen intents are refused
        // and battery optimisation is on: three lines, each with a button.
        ViewGroup lines = screen.linesContainer;
        assertEquals(3, lines.getChildCount());
        View button = findButton((ViewGroup) lines.getChildAt(0));
        button.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    private static View findButton(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof unnamed.ActionButton) return child;
        }
        throw new AssertionError("no button in the line");
    }
}
