package org.miledex.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.DataAndStorageActivity;
import org.miledex.android.ui.SettingsActivity;
import org.robolectric.RobolectricTestRunner;

// Data and storage from the chat list's menu and Settings: the data saver is switched on and kept.
@RunWith(RobolectricTestRunner.class)
public class DataAndStorageTest {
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
    public void dataAndStorageOpensFromSettingsAndKeepsTheDataSaver() throws Exception {
        driver.earlierRun("ann", "password1").close();
        driver.launch();
        driver.waitForScreen(ChatsActivity.class);
        driver.openSettings();
        driver.tap("Data and storage");
        driver.waitForScreen(DataAndStorageActivity.class);
        DataAndStorageActivity screen = (DataAndStorageActivity) driver.top();
        assertFalse(screen.saver.checked);

        driver.tap("Data saver");
        driver.waitFor(() -> screen.saver.checked);
        // The choice is the media cache's, and its file keeps it.
        assertTrue(driver.app.getSession().mediaCache.mobileDataFlow.getValue());
        String saved = new String(Files.readAllBytes(new File(driver.app.getFilesDir(), "device_settings.json").toPath()));
        assertTrue(saved, saved.contains("true"));

        driver.back();
        driver.waitForScreen(SettingsActivity.class);
        driver.tap("Data and storage");
        driver.waitForScreen(DataAndStorageActivity.class);
        assertTrue(((DataAndStorageActivity) driver.top()).saver.checked);
    }
}
