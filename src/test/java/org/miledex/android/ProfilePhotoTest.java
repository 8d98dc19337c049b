package org.miledex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.ProfileActivity;
import org.miledex.android.ui.SettingsActivity;
import org.robolectric.RobolectricTestRunner;

import unnamed.SetPhoto;

// Profile's photo choice sheet: "Take a photo" hands the camera a file of the app's and the photo taken becomes Ann's.
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {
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
    public void aPhotoTakenWithTheCameraIsPickedAndSavedAsTheProfilePhoto() throws Exception {
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        ChatsActivity chats = (ChatsActivity) driver.top();
        driver.tapIn(chats.getWindow().getDecorView(), "More options");
        driver.tapIn(((PopupWindow) chats.menuPopup.holder).getContentView(), "Settings");
        driver.waitForScreen(SettingsActivity.class);
        driver.tap(((SettingsActivity) driver.top()).profileRow);
        driver.waitForScreen(ProfileActivity.class);
        ProfileActivity profile = (ProfileActivity) driver.top();
        // The form unlocks (the save button stops saying Checking) once the profile has loaded.
        driver.waitFor(() -> driver.shows("Save"));

        driver.tap("Change photo");
        driver.tap("Take a photo");
        android.content.Intent camera = driver.external.get(driver.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("org.miledex.android.fileprovider", output.getAuthority());
        // The provider's "camera_captures" path is cacheDir/camera_captures; the camera writes its JPEG there.
        assertEquals("camera_captures", output.getPathSegments().get(0));
        File taken = new File(driver.app.getCacheDir(), "camera_captures/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(taken)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        driver.answer(camera, Activity.RESULT_OK, null);
        driver.waitFor(() -> !profile.photoPicker.uploading && profile.pickedAvatar instanceof SetPhoto);
        assertTrue(new File(((SetPhoto) profile.pickedAvatar).photo.previewFilePath).isFile());

        driver.tap("Save");
        driver.waitFor(profile::isFinishing);
        String token = driver.login("ann");
        assertTrue(driver.get(token, "profile/@ann:localhost").contains("mxc://"));
    }
}
