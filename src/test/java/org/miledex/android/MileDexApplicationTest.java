/*
 * Checks two things the application sets up. The first is its crash handler, which writes
 * last-crash.txt and passes the error on. The second is its tracking of started screens, which
 * sets the session's isForeground flag. The fields read the application and the default uncaught
 * exception handler when the test object is built. restore puts back the handler that the
 * installed CrashLogHandler wrapped, and it closes the session only if one was made.
 */
package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CrashLogHandler;
import unnamed.CrashReporter;
import unnamed.LocalizedActivity;

// What the application sets up at start: the crash report and the foreground of its screens.
@RunWith(RobolectricTestRunner.class)
public class MileDexApplicationTest {
    /**
     * A bare LocalizedActivity subclass, which gives the test screens it can start and stop
     * through Robolectric.
     */
    public static class Screen extends LocalizedActivity {
    }

    private final MileDexApplication app = (MileDexApplication) RuntimeEnvironment.getApplication();
    /**
     * The cast in restore requires that this default handler is the application's CrashLogHandler.
     */
    private final Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(((CrashLogHandler) installed).previousHandler);
        // Checking the lazy first means restore does not create a session just to close it.
        if (app.sessionLazy.isInitialized()) {
            app.getSession().close();
        }
    }

    @Test
    public void aCrashIsWrittenToLastCrashAndHandedOnToTheEarlierHandler() throws Exception {
        Throwable[] handedOn = new Throwable[1];
        // The lambda is the earlier handler; it keeps the error it receives in handedOn.
        CrashLogHandler handler = new CrashLogHandler((CrashReporter) app.crashHandlerLazy.getValue(), (thread, error) -> handedOn[0] = error);
        RuntimeException crash = new RuntimeException("outer", new IllegalStateException("inner"));

        handler.uncaughtException(Thread.currentThread(), crash);

        String report = Files.readString(new File(app.getFilesDir(), "last-crash.txt").toPath());
        assertTrue(report, report.startsWith("MileDex problem report\n"));
        // The class name must be followed directly by a newline in the stack trace section.
        assertTrue(report, report.contains("Stack trace:\njava.lang.RuntimeException\n"));
        assertTrue(report, report.contains("Caused by: java.lang.IllegalStateException\n"));
        assertSame(crash, handedOn[0]);
    }

    @Test
    public void theSessionIsInTheForegroundWhileAScreenIsStarted() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        assertTrue(app.getSession().isForeground);
        assertSame(second.get(), app.currentActivity);

        // The second screen is still started, so the session stays in the foreground until it
        // stops too.
        first.pause().stop();
        assertTrue(app.getSession().isForeground);
        second.pause().stop();
        assertFalse(app.getSession().isForeground);
        // With no screen started, pendingCount is back to 0.
        assertEquals(0, app.pendingCount);
    }
}
