/*
 * Drives the signed-out welcome screen through AppDriver against the local server, with one
 * account, ann, set up before each test. The single test taps each of the four buttons by its
 * text, checks which screen opened and comes back to welcome each time. It then signs ann in
 * through the session rather than the screen, cycles welcome through its lifecycle so that it sees
 * the now active account, and checks that Chats started in a cleared task and welcome is
 * finishing.
 */
package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.CreateAccountActivity;
import org.miledex.android.ui.LanguageActivity;
import org.miledex.android.ui.LogInActivity;
import org.miledex.android.ui.TextSizeActivity;
import org.miledex.android.ui.WelcomeActivity;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoginSuccess;
import unnamed.Success;

// The signed-out entry (W1): four ways in, and an account that became active goes on to Chats.
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
        driver.allowNotifications();
    }

    @After
    public void stop() {
        driver.close();
    }

    @Test
    public void itsButtonsOpenTheirScreensAndAnActiveAccountGoesToChats() {
        assertTrue(driver.launch() instanceof WelcomeActivity);
        // Each row pairs a button's visible text with the activity class that tapping it must put
        // on top.
        Object[][] buttons = {{"English", LanguageActivity.class}, {"Create account", CreateAccountActivity.class},
                {"Log in", LogInActivity.class}, {"Text size", TextSizeActivity.class}};
        for (Object[] button : buttons) {
            driver.tap((String) button[0]);
            assertEquals(button[1], driver.top().getClass());
            driver.back();
            assertTrue(driver.top() instanceof WelcomeActivity);
        }

        // The sign-in goes straight through the session, so the welcome screen on top has not
        // taken part in it and is still showing.
        Object result = AppDriver.await(cont -> driver.app.getSession().login("ann", "password1", (kotlin.coroutines.Continuation) cont));
        assertTrue(((Success) result).value instanceof LoginSuccess);
        Activity welcome = driver.top();
        // Taking welcome off the front and back to it is what moves it on to Chats, since nothing
        // else happens between the sign-in and the check.
        driver.topController().pause().stop().restart().start().resume();
        driver.settle(100);
        assertTrue(driver.top() instanceof ChatsActivity);
        assertTrue(welcome.isFinishing());
        Intent chats = driver.lastStarted();
        // The default is true, so this passes only if the extra is present and set to false.
        assertFalse(chats.getBooleanExtra("from_registration", true));
        assertTrue((chats.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
