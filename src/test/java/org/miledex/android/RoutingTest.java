package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.CreateAccountActivity;
import org.miledex.android.ui.LogInActivity;
import org.miledex.android.ui.UpdateActivity;
import org.miledex.android.ui.WelcomeActivity;
import org.robolectric.RobolectricTestRunner;

import unnamed.Session;

// MainActivity picks one screen from the update state, the account status and a join link (H1).
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
    }

    @After
    public void stop() {
        driver.close();
    }

    @Test
    public void signedOutOpensWelcomeAndAJoinLinkOpensCreateAccountWithItsFirstCode() {
        // There is no earlier run, so there is no stored session and Welcome opens.
        assertTrue(driver.launch() instanceof WelcomeActivity);

        // The query has two code values; the first is taken and kept as written, so the extra is
        // x%20y with %20 not decoded.
        assertTrue(driver.open("miledex://join?a=1&&code=x%20y&code=second") instanceof CreateAccountActivity);
        Intent link = driver.lastStarted();
        assertTrue(link.getBooleanExtra("from_deep_link", false));
        assertEquals("x%20y", link.getStringExtra("deep_link_code"));

        // An empty code still opens Create account, but with no code extra.
        assertTrue(driver.open("miledex://join?code=") instanceof CreateAccountActivity);
        assertNull(driver.lastStarted().getStringExtra("deep_link_code"));

        // A link that does not parse is no link at all.
        assertTrue(driver.open("miledex://join?code=a b") instanceof WelcomeActivity);
    }

    @Test
    public void anEndedSessionOpensLogInWithTheLastUsernameUnlessAJoinLinkCame() {
        // The earlier run is put in the foreground, and its tokens are then revoked. The wait
        // lasts until that session has stored a last username, which the next launch uses for the
        // log-in form.
        Session earlier = driver.earlierRun("ann", "password1");
        earlier.setForeground(true);
        driver.server.revokeTokens("ann");
        driver.waitFor(() -> earlier.getLastUsername().getValue() != null);
        earlier.close();

        assertTrue(driver.launch() instanceof LogInActivity);
        Intent logIn = driver.lastStarted();
        assertTrue(logIn.getBooleanExtra("session_ended", false));
        assertEquals("ann", logIn.getStringExtra("prefilled_username"));
        assertTrue(driver.shows("Your session ended. Log in again."));

        assertTrue(driver.open("miledex://join?code=abc") instanceof CreateAccountActivity);
    }

    @Test
    public void aRequiredUpdateOpensUpdateInAClearedTask() {
        // min_code 99999 makes the update required. apk_sha256 is 64 hex characters, the length of
        // a SHA-256 digest.
        driver.server.setVersionInfo("{\"latest_code\":99999,\"latest_name\":\"9.9\",\"min_code\":99999,\"apk\":\"miledex-9.apk\","
                + "\"apk_size\":1000,\"apk_sha256\":\"" + "a".repeat(64) + "\"}");
        // The check runs after the first sync of an earlier run, which keeps its answer in app-update.json.
        Session earlier = driver.earlierRun("ann", "password1");
        earlier.setForeground(true);
        driver.waitFor(() -> earlier.getUpdateState().getValue().isRequired);
        // The answer is written to app-update.json after it is published: the next start reads the file.
        driver.waitFor(() -> new java.io.File(driver.app.getFilesDir(), "app-update.json").isFile());
        earlier.close();

        // A required update wins even over a join link.
        assertTrue(driver.open("miledex://join?code=abc") instanceof UpdateActivity);
        Intent update = driver.lastStarted();
        assertTrue(update.getBooleanExtra("required", false));
        // Both flags must be set: masking with NEW_TASK|CLEAR_TASK must give back the whole mask.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, update.getFlags() & task);
    }
}
