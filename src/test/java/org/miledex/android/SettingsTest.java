/*
 * Runs the settings jobs on real screens, built directly with Robolectric, against a StubServer.
 * start starts the server on any free port and points the app at it through the miledex.server
 * system property. It then adds ann and logs in through Session.login, which AppDriver.await calls
 * as a Kotlin suspend function. stop closes the session and the server, clears the property and
 * puts back the earlier uncaught exception handler. The helpers keep each test on the main looper:
 * startNext builds the screen that was last asked for, click and find locate views by label, and
 * waitFor polls a condition.
 */
package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.miledex.android.AppDriver.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.ProfileActivity;
import org.miledex.android.ui.SettingsActivity;
import org.miledex.android.ui.WelcomeActivity;
import org.miledex.stubs.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AccountStatus;
import unnamed.CrashLogHandler;
import unnamed.LoginSuccess;
import unnamed.MatrixUserProfileResponse;
import unnamed.Success;
import unnamed.Session;

// The settings jobs through the real screens, against the local server.
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;
    private MileDexApplication app;
    private Session session;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl carries it.
        server = StubServer.start(0);
        // The property is set before the session is taken from the application below.
        System.setProperty("miledex.server", server.baseUrl());
        server.addAccount("ann", "password1");
        app = (MileDexApplication) RuntimeEnvironment.getApplication();
        session = app.getSession();
        // The continuation is passed raw to the suspend login, and await returns its result.
        Object result = await(cont -> session.login("ann", "password1", (kotlin.coroutines.Continuation) cont));
        // If the result is a Success without a LoginSuccess, its text becomes the failure message.
        assertTrue(String.valueOf(result), ((Success) result).value instanceof LoginSuccess);
    }

    @After
    public void stop() {
        session.close();
        server.stop();
        System.clearProperty("miledex.server");
        // The cast requires that the current default handler is a CrashLogHandler.
        Thread.setDefaultUncaughtExceptionHandler(((CrashLogHandler) Thread.getDefaultUncaughtExceptionHandler()).previousHandler);
    }

    @Test
    public void theChatsMenuOpensSettingsAndLogOutGoesToWelcome() {
        ChatsActivity chats = Robolectric.buildActivity(ChatsActivity.class).setup().get();
        // More options is matched by its content description.
        click(chats.getWindow().getDecorView(), "More options");
        // The menu's popup is held in callSessionManager.holder, and its content view is searched
        // for Settings.
        PopupWindow popup = (PopupWindow) chats.callSessionManager.holder;
        click(popup.getContentView(), "Settings");
        Activity settings = startNext(chats, SettingsActivity.class);

        click(settings.getWindow().getDecorView(), "Log out");
        // peekNextStartedActivity leaves the intent in place, and the wait lasts until Welcome has
        // been asked for.
        waitFor(() -> {
            Intent next = shadowOf(settings).peekNextStartedActivity();
            return next != null && WelcomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(AccountStatus.SIGNED_OUT, session.getAccountStatus().getValue());
        // Log out removes the stored session file.
        assertFalse(new File(app.getFilesDir(), "session.json").exists());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordAndChangesWithTheRightOne() {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        screen.currentPassword.getEditText().setText("wrong-one");
        screen.newPassword.getEditText().setText("password9");
        screen.changeButton.performClick();
        // The refusal comes back from the server, so the test waits for the field's error.
        waitFor(() -> screen.currentPassword.errorText != null);
        assertEquals(screen.getString(R.string.settings_error_current_password), screen.currentPassword.errorText.toString());

        screen.currentPassword.getEditText().setText("password1");
        // Typing clears the error shown on the field.
        assertEquals(null, screen.currentPassword.errorText);
        screen.changeButton.performClick();
        // On success both password fields are emptied and a confirmation text is shown.
        waitFor(() -> screen.currentPassword.getText().isEmpty());
        assertEquals("", screen.newPassword.getText());
        assertNotNull(find(screen.rootView, screen.getString(R.string.settings_password_changed)));
        // No password operation remains once the change is done.
        assertEquals(null, session.getPasswordOperation().getValue());

        // The server now takes the new password.
        Object again = await(cont -> session.login("ann", "password9", (kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(again), ((Success) again).value instanceof LoginSuccess);
    }

    @Test
    public void theProfileRowOpensProfileAndSavingANameSetsItOnTheServer() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.profileRow.performClick();
        ProfileActivity profile = (ProfileActivity) startNext(settings, ProfileActivity.class);
        // The load from the server makes the form editable.
        waitFor(() -> profile.editable);
        assertNotNull(find(profile.getWindow().getDecorView(), "ann"));

        // Surrounding spaces are trimmed: "  Ann Lee " is saved as "Ann Lee".
        profile.nameField.getEditText().setText("  Ann Lee ");
        profile.saveButton.performClick();
        waitFor(profile::isFinishing);

        // The test reads the profile back with the session's own token and user id.
        String token = session.getSession().accessToken;
        String userId = session.getSession().userId;
        Object answer = await(cont -> session.getApiClient().getProfile(token, userId, false, (kotlin.coroutines.Continuation) cont));
        assertEquals("Ann Lee", ((MatrixUserProfileResponse) ((Success) answer).value).displayname);
        assertEquals("Ann Lee", session.getProfileState().getValue().displayName);
        // Settings shows the new name over the username.
        assertNotNull(find(settings.getWindow().getDecorView(), "Ann Lee"));
    }

    @Test
    public void aFailedProfileSaveUnlocksTheFormAgain() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.profileRow.performClick();
        ProfileActivity profile = (ProfileActivity) startNext(settings, ProfileActivity.class);
        waitFor(() -> profile.editable);

        // With the server gone the save fails; the form is usable again.
        server.stop();
        profile.nameField.getEditText().setText("Ann Lee");
        profile.saveButton.performClick();
        // The wait covers only the end of the save job, not its result.
        waitFor(() -> !profile.saveJob.isActive());
        // The save button no longer shows loading, and the name field is no longer locked.
        assertFalse(profile.saveButton.loading || profile.nameField.locked);
    }

    /**
     * Idles the main looper so the pending start is recorded, then takes the next started intent
     * and checks its class. It builds that screen from the same intent, so the extras reach it.
     */
    private static Activity startNext(Activity from, Class<? extends Activity> type) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    // Clicks the view whose text or description is the label, or its nearest clickable parent.
    private static void click(View root, String label) {
        // If the label is not found, the assert fails with the missing label's name.
        View view = find(root, label);
        assertNotNull("no " + label, view);
        // The search climbs the parents until a clickable view is reached, for a label inside a
        // clickable row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling afterwards runs the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth first, with children in index order, and returns the first view whose text or
     * content description equals the label exactly. An invisible or gone view, and everything
     * below it, is skipped.
     */
    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view instanceof TextView && label.contentEquals(((TextView) view).getText()))
                || label.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Idles the main looper, then checks the condition, and repeats every 20 ms for up to 10
     * seconds. The condition is checked once more before the timeout fails the test. An
     * interrupted sleep becomes an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000L;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

}
