package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.AboutActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.OpenSourceLicensesActivity;
import org.robolectric.RobolectricTestRunner;

// Settings → About: the version, the problem report shared through the FileProvider, the licences.
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
        driver.allowNotifications();
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        driver.openSettings();
        driver.tap("About");
        driver.waitForScreen(AboutActivity.class);
    }

    @After
    public void stop() {
        driver.close();
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheProblemReportAsAContentUri() throws Exception {
        assertTrue(driver.shows("Version 1.0"));
        driver.tap("Send a problem report");
        driver.tap("Share");
        driver.waitFor(() -> !driver.external.isEmpty());

        Intent chooser = driver.external.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri report = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", report.getScheme());
        assertEquals("org.miledex.android.fileprovider", report.getAuthority());
        // The receiving app reads the report through the provider.
        try (InputStream in = driver.app.getContentResolver().openInputStream(report)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.startsWith("MileDex Version 1.0\n") && text.contains("Account: ACTIVE"));
        }
    }

    @Test
    public void theLicencesShowTheEntriesOfTheLicencesAsset() throws Exception {
        driver.tap("Open-source licences");
        driver.waitForScreen(OpenSourceLicensesActivity.class);
        String licences;
        try (InputStream in = driver.app.getAssets().open("open-source-licenses.txt")) {
            licences = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(licences.contains("AndroidX Room (The Android Open Source Project)"));
        assertTrue(driver.shows(licences));
    }
}
