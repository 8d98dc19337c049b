package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.LogInActivity;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountStatus;

// A stored session survives a restart; when the server revoked it, the app asks to log in again.
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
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
    public void aStoredSessionOpensChatsAndAfterTheServerRevokedItLoggingInAgainWorks() {
        driver.earlierRun("ann", "password1").close();
        // The token is revoked while the app is not running: Chats opens from the stored session,
        // and its first sync ends the session.
        driver.server.revokeTokens("ann");
        driver.launch();
        Intent chats = driver.started.get(1);
        assertEquals(ChatsActivity.class.getName(), chats.getComponent().getClassName());
        assertFalse(chats.getBooleanExtra("from_registration", true));

        driver.waitForScreen(LogInActivity.class);
        LogInActivity logIn = (LogInActivity) driver.top();
        assertTrue(driver.shows("Your session ended. Log in again."));
        assertEquals("ann", logIn.usernameField.getText());
        driver.type("field_password", "password1");
        logIn.primaryButton.performClick();
        driver.waitForScreen(ChatsActivity.class);
        assertEquals(AccountStatus.ACTIVE, driver.app.getSession().getAccountStatus().getValue());
    }
}
