/*
 * Checks the log-in screen opened from Welcome against the driver's server, where ann has
 * password1. start launches the app, taps Log in and types the username once, so each attempt in a
 * test uses that name unless it is typed again. The logIn helper types a password, clicks the
 * primary button, waits for the screen's loginJob to finish and returns the alert banner's text.
 * That text is null once another screen is on top or the alert is hidden. The tests cover refusals
 * by account state, the rate-limit countdown, and switching accounts after log out.
 */
package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.LogInActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// Log in (L1) from Welcome: each refusal with its message, the rate limit's countdown, success.
@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        // A new driver for each test; stop closes it after each test, even a failed one.
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
        driver.allowNotifications();
        driver.launch();
        driver.tap("Log in");
        driver.type("field_username", "ann");
    }

    @After
    public void stop() {
        driver.close();
    }

    @Test
    public void refusalsShowTheirMessageAndSuccessOpensChatsInAClearedTask() {
        // The account state is changed between attempts, and locked and deactivated both give the
        // same message.
        assertEquals("Wrong username or password.", logIn("password2"));
        driver.server.setAccountState("ann", "locked");
        assertEquals("This account is closed.", logIn("password1"));
        driver.server.setAccountState("ann", "deactivated");
        assertEquals("This account is closed.", logIn("password1"));

        driver.server.setAccountState("ann", "active");
        // With the state back to active, the right password leaves LogInActivity, so the banner is
        // not read here.
        logIn("password1");
        assertTrue(driver.top() instanceof ChatsActivity);
        Intent chats = driver.lastStarted();
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(chats.getBooleanExtra("from_registration", true));
        assertTrue((chats.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void afterFiveFailuresTheButtonIsLockedWhileTheSecondsCountDown() {
        // Five distinct wrong passwords, wrong0 to wrong4, each refused with the usual message.
        for (int i = 0; i < 5; i++) {
            assertEquals("Wrong username or password.", logIn("wrong" + i));
        }
        // The sixth attempt is refused by the rate limit even with the right password.
        String banner = logIn("password1");
        LogInActivity screen = (LogInActivity) driver.top();
        // The server's retry_after_ms counts from the first failure, a little under 60 s.
        int seconds = screen.retrySeconds;
        assertTrue(String.valueOf(seconds), seconds > 50 && seconds <= 60);
        assertEquals("Too many tries. Try again in " + seconds + " seconds.", banner);
        assertFalse(screen.primaryButton.isEnabled());
        // Running one second of the main looper lowers the count by one, for example from 57 to
        // 56.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Too many tries. Try again in " + (seconds - 1) + " seconds.", banner());
        // Sixty more seconds is more than any count left, so the banner is gone and the button
        // works again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(null, banner());
        assertTrue(screen.primaryButton.isEnabled());

        // The button is enabled again, so a stopped server gives the connection message.
        driver.server.stop();
        assertEquals("No internet connection. Check your connection and try again.", logIn("password1"));
    }

    @Test
    public void afterLogOutAnotherAccountLogsInAndSeesOnlyItsOwnChats() throws Exception {
        driver.server.addAccount("dave", "password3");
        // Ann gets the Hikers group through a token from driver.login before she logs in on the
        // screen.
        driver.createGroup(driver.login("ann"), "Hikers");
        logIn("password1");
        driver.waitForText("Hikers");
        driver.openSettings();
        driver.tap("Log out");
        driver.waitForScreen(org.miledex.android.ui.WelcomeActivity.class);

        driver.tap("Log in");
        driver.type("field_username", "dave");
        logIn("password3");
        driver.waitForText("Welcome, dave");
        // Dave must not see ann's group after the account switch.
        assertFalse(driver.shows("Hikers"));
    }

    // Types the password, taps Log in and waits for the answer; returns the banner's text.
    private String logIn(String password) {
        // The screen is kept before the click, because on success the top screen changes and the
        // wait must still read this screen's loginJob.
        LogInActivity screen = (LogInActivity) driver.top();
        driver.type("field_password", password);
        screen.primaryButton.performClick();
        // loginJob is null until the click starts it, so the wait needs a job that exists and has
        // ended.
        driver.waitFor(() -> screen.loginJob != null && !screen.loginJob.isActive());
        driver.settle(50);
        return banner();
    }

    /**
     * Returns null when another screen is on top (for example Chats after a success) or when the
     * alert is not shown.
     */
    private String banner() {
        if (!(driver.top() instanceof LogInActivity)) {
            return null;
        }
        LogInActivity screen = (LogInActivity) driver.top();
        return screen.alertView.isShown() ? screen.alertView.labelView.getText().toString() : null;
    }
}
