package org.miledex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.UpdateActivity;
import org.robolectric.RobolectricTestRunner;

// The update offer on the chat list opens Update, which downloads the APK and hands it to the installer (H6, U1).
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final byte[] APK = "PK\u0003\u0004 the next MileDex".repeat(500).getBytes();
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
        driver.allowNotifications();
        shadowOf(driver.app.getPackageManager()).setCanRequestPackageInstalls(true);
        driver.server.setDownload("miledex-12.apk", APK);
    }

    @After
    public void stop() {
        driver.close();
    }

    /** Ann's app from its start, offered version 1.2 with that SHA-256 on the chat list. */
    private void showOffer(String sha256) {
        driver.server.setVersionInfo("{\"latest_code\":12,\"latest_name\":\"1.2\",\"min_code\":11,\"apk\":\"miledex-12.apk\","
                + "\"apk_size\":" + APK.length + ",\"apk_sha256\":\"" + sha256 + "\"}");
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        driver.waitFor(() -> driver.shows("Update"));
    }

    /** The offer, to the Update screen. */
    private UpdateActivity openUpdate(String sha256) {
        showOffer(sha256);
        driver.tap("Update");
        driver.waitForScreen(UpdateActivity.class);
        return (UpdateActivity) driver.top();
    }

    @Test
    public void theOfferDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        openUpdate(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(APK)));
        driver.waitFor(() -> !driver.external.isEmpty());
        Intent install = driver.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri apk = install.getData();
        assertEquals("content", apk.getScheme());
        assertEquals("org.miledex.android.fileprovider", apk.getAuthority());
        // The provider's "updates" path is filesDir/updates, where the checked APK now lies.
        assertEquals("updates", apk.getPathSegments().get(0));
        assertArrayEquals(APK, Files.readAllBytes(new File(driver.app.getFilesDir(), "updates/" + apk.getLastPathSegment()).toPath()));
        assertTrue(driver.top() instanceof UpdateActivity);
        assertFalse(driver.shows("The update did not download. Try again."));
    }

    @Test
    public void anApkThatDoesNotMatchItsSha256IsDroppedAndNoInstallerStarts() {
        openUpdate("0".repeat(64));
        driver.waitForText("The update did not download. Try again.");
        assertTrue(driver.shows("Try again"));
        assertTrue(driver.external.isEmpty());
        String[] left = new File(driver.app.getFilesDir(), "updates").list();
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void laterHidesTheOfferForADay() {
        showOffer("0".repeat(64));
        driver.tap("Later");
        driver.waitFor(() -> !driver.shows("Later"));
        assertFalse(driver.shows("Update"));
        // The dismissal is kept with the check, so the offer stays hidden for the cooldown.
        Long hiddenAt = driver.app.getSession().getUpdateManager().state.hiddenAtMs;
        assertTrue(hiddenAt != null && System.currentTimeMillis() - hiddenAt < 60_000L);
    }
}
