/*
 * Each test starts from a session stored by an earlier run, launches straight into Chats and opens
 * Settings, then drives one screen. The data saver test checks the media cache's flow and
 * device_settings.json, then checks that a fresh screen shows the stored choice. The camera test
 * acts as the camera: it writes a JPEG at the output Uri the app asked for, answers the intent,
 * then saves the profile and reads it back from the server. The About test opens the shared report
 * through the content resolver, and the licences test compares the screen with the asset file.
 */
package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.AboutActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.DataAndStorageActivity;
import org.miledex.android.ui.OpenSourceLicensesActivity;
import org.miledex.android.ui.ProfileActivity;
import org.miledex.android.ui.SettingsActivity;
import org.robolectric.RobolectricTestRunner;

import unnamed.SetPhoto;

// The screens Settings opens, reached from the chat list's menu: Data and storage, Profile's photo taken
// with the camera, About with its problem report, and the licences.
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private AppDriver driver;

    @Before
    public void start() throws Exception {
        driver = new AppDriver();
        driver.server.addAccount("ann", "password1");
        driver.allowNotifications();
        // The earlier run is closed before launch, so launch starts from the stored session and
        // opens Chats directly.
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        // Each test then begins on the Settings screen.
        driver.openSettings();
    }

    @After
    public void stop() {
        driver.close();
    }

    /**
     * Opens About from Settings and waits until it is the top screen.
     */
    private void openAbout() {
        driver.tap("About");
        driver.waitForScreen(AboutActivity.class);
    }

    @Test
    public void dataAndStorageOpensFromSettingsAndKeepsTheDataSaver() throws Exception {
        driver.tap("Data and storage");
        driver.waitForScreen(DataAndStorageActivity.class);
        DataAndStorageActivity screen = (DataAndStorageActivity) driver.top();
        // The data saver starts off in a fresh setup.
        assertFalse(screen.saver.checked);

        driver.tap("Data saver");
        // The test waits until the switch shows checked before it reads the stored state.
        driver.waitFor(() -> screen.saver.checked);
        // The choice is the media cache's, and its file keeps it.
        assertTrue(driver.app.getSession().mediaCache.mobileDataFlow.getValue());
        // The check is only that the saved file contains the word true somewhere.
        String saved = new String(Files.readAllBytes(new File(driver.app.getFilesDir(), "device_settings.json").toPath()));
        assertTrue(saved, saved.contains("true"));

        // Going back and opening the screen again builds a new DataAndStorageActivity, so its
        // switch must come from the stored setting.
        driver.back();
        driver.waitForScreen(SettingsActivity.class);
        driver.tap("Data and storage");
        driver.waitForScreen(DataAndStorageActivity.class);
        assertTrue(((DataAndStorageActivity) driver.top()).saver.checked);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsPickedAndSavedAsTheProfilePhoto() throws Exception {
        // The profile row is tapped as a view, not by its label.
        driver.tap(((SettingsActivity) driver.top()).profileRow);
        driver.waitForScreen(ProfileActivity.class);
        ProfileActivity profile = (ProfileActivity) driver.top();
        // The form unlocks (the save button stops saying Checking) once the profile has loaded.
        driver.waitFor(() -> driver.shows("Save"));

        driver.tap("Change photo");
        driver.tap("Take a photo");
        // The camera request is the last intent sent outside the app.
        android.content.Intent camera = driver.external.get(driver.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("org.miledex.android.fileprovider", output.getAuthority());
        // The provider's "camera_captures" path is cacheDir/camera_captures; the camera writes its JPEG there.
        assertEquals("camera_captures", output.getPathSegments().get(0));
        File taken = new File(driver.app.getCacheDir(), "camera_captures/" + output.getLastPathSegment());
        // The file is written before the camera is answered, so the picker finds a finished JPEG.
        try (FileOutputStream out = new FileOutputStream(taken)) {
            // A blank 64 by 64 bitmap, compressed as JPEG at quality 90.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null; with EXTRA_OUTPUT set, the photo comes from the file the app
        // named.
        driver.answer(camera, Activity.RESULT_OK, null);
        // The wait lasts until the picker is no longer busy and the picked avatar is a SetPhoto.
        driver.waitFor(() -> !profile.photoPicker.busy && profile.pickedAvatar instanceof SetPhoto);
        // The picked photo has a preview file on disk.
        assertTrue(new File(((SetPhoto) profile.pickedAvatar).photo.previewFilePath).isFile());

        driver.tap("Save");
        driver.waitFor(profile::isFinishing);
        String token = driver.login("ann");
        assertTrue(driver.get(token, "profile/@ann:localhost").contains("mxc://"));
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheProblemReportAsAContentUri() throws Exception {
        openAbout();
        assertTrue(driver.shows("Version 1.0"));
        driver.tap("Send a problem report");
        driver.tap("Share");
        // The wait lasts until the app sends any intent outside itself.
        driver.waitFor(() -> !driver.external.isEmpty());

        Intent chooser = driver.external.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant, the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri report = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", report.getScheme());
        assertEquals("org.miledex.android.fileprovider", report.getAuthority());
        // The receiving app reads the report through the provider.
        try (InputStream in = driver.app.getContentResolver().openInputStream(report)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The report starts with the version line and includes the account status.
            assertTrue(text, text.startsWith("MileDex Version 1.0\n") && text.contains("Account: ACTIVE"));
        }
    }

    @Test
    public void theLicencesShowTheEntriesOfTheLicencesAsset() throws Exception {
        openAbout();
        driver.tap("Open-source licences");
        driver.waitForScreen(OpenSourceLicensesActivity.class);
        String licences;
        // The asset is read directly so the screen's text can be compared with it.
        try (InputStream in = driver.app.getAssets().open("open-source-licenses.txt")) {
            licences = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(licences.contains("AndroidX Room (The Android Open Source Project)"));
        // The whole asset text must appear as one shown text.
        assertTrue(driver.shows(licences));
    }
}
