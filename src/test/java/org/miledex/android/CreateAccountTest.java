/*
 * Walks registration from log-in's Create account button through invite code, name and username,
 * and password. It checks each refusal's message on the form and then the hand-off to the chat
 * list. Every step advances through next, which clicks the form's button and waits for any request
 * that click started. The second test enters by a join link instead.
 */
package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.CreateAccountActivity;
import org.robolectric.RobolectricTestRunner;

// Create an account (CA1): invite code, name and username, password; each check with its message.
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        // invite1 is the only code the server accepts, so nope is refused.
        driver.server.addRegistrationToken("invite1");
        // An existing bob makes the username bob taken.
        driver.server.addAccount("bob", "password2");
        driver.allowNotifications();
    }

    @After
    public void stop() {
        driver.close();
    }

    @Test
    public void threeStepsWithTheirChecksEndInChatsFromRegistration() {
        driver.launch();
        driver.tap("Create account");
        assertTrue(driver.shows("Step 1 of 3"));
        next();
        assertTrue(driver.shows("Enter your invite code."));
        driver.type("field_invite_code", "nope");
        next();
        assertTrue(driver.shows("This invite code is not valid. Check it and try again."));
        driver.type("field_invite_code", "invite1");
        // With the valid code but no network, the form shows a connection error and a retry; the
        // same code passes once the network is back.
        driver.network(false);
        next();
        assertTrue(driver.shows("No internet connection. Check your connection and try again."));
        assertTrue(driver.shows("Try again"));
        driver.network(true);
        next();

        assertTrue(driver.shows("Choose your name and username"));
        assertTrue(driver.shows("Step 2 of 3"));
        // Spaces alone count as no name, and ab is one short of the 3 character minimum; both
        // errors show at once.
        driver.type("field_display_name", "   ");
        driver.type("field_username", "ab");
        next();
        assertTrue(driver.shows("Enter a name of up to 40 characters."));
        assertTrue(driver.shows("Use 3 to 32 characters."));
        driver.type("field_display_name", "Ann Lee");
        driver.type("field_username", "bob");
        next();
        // The taken name comes with a suggestion, bob2.
        assertTrue(driver.shows("This username is taken. Try bob2."));
        driver.type("field_username", "ann");
        next();

        assertTrue(driver.shows("Step 3 of 3"));
        // Seven characters, one below the 8 character minimum.
        driver.type("field_password", "1234567");
        next();
        assertTrue(driver.shows("Use at least 8 characters."));
        driver.type("field_password", "password1");
        next();
        driver.waitForScreen(ChatsActivity.class);
        Intent chats = driver.lastStarted();
        assertTrue(chats.getBooleanExtra("from_registration", false));
        // CLEAR_TASK empties the task, so Back from the chat list cannot return to the form.
        assertTrue((chats.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("@ann:localhost", driver.app.getSession().getSession().userId);
    }

    @Test
    public void aJoinLinkFillsTheCodeAndAValidOneSkipsTheInviteStep() {
        // A valid code in the link fills the field and skips the invite step, so the form counts
        // two steps instead of three.
        driver.open("miledex://join?code=invite1");
        CreateAccountActivity screen = (CreateAccountActivity) driver.top();
        assertEquals("invite1", screen.inviteCodeField.getText());
        driver.waitForText("Choose your name and username");
        assertTrue(driver.shows("Step 1 of 2"));
    }

    // Taps the button under the form and waits for its request, if any.
    private void next() {
        // The screen is taken before the click, so the wait follows this form even if another
        // screen starts. pendingJob is null when no request was started, as when a check fails on
        // the screen itself.
        CreateAccountActivity screen = (CreateAccountActivity) driver.top();
        screen.primaryButton.performClick();
        driver.waitFor(() -> screen.pendingJob == null || !screen.pendingJob.isActive());
        // Lets the screen show the outcome before the caller looks for it.
        driver.settle(50);
    }
}
