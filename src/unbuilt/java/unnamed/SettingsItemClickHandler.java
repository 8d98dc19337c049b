/*
 * Click action for settings rows, chosen by a byte code fixed at construction. Codes 0 to 4 each
 * open one settings screen by starting an explicit Intent from the held SettingsActivity; any
 * other code launches a SettingsTask in the activity's scope instead. Every branch returns Unit,
 * as Function0 callers expect.
 */
package unnamed;

import android.content.Intent;

import org.miledex.android.ui.AboutActivity;
import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.DataAndStorageActivity;
import org.miledex.android.ui.LanguageActivity;
import org.miledex.android.ui.SettingsActivity;
import org.miledex.android.ui.TextSizeActivity;

public final class SettingsItemClickHandler implements Function0 {
    /**
     * Selects the branch in invoke: 0 text size, 1 language, 2 data and storage, 3 change
     * password, 4 about, anything else the background task.
     */
    public final byte actionType;
    public final SettingsActivity activity;

    public SettingsItemClickHandler(SettingsActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        SettingsActivity settingsActivity = this.activity;
        switch (this.actionType) {
            // Activity-opening branches return right after startActivity; the new screen is shown
            // by the framework, not by this call.
            case 0:
                int marker0 = SettingsActivity.MARKER;
                Intent intent = new Intent(settingsActivity, TextSizeActivity.class);
                settingsActivity.startActivity(intent);
                return result;
            case 1:
                int marker1 = SettingsActivity.MARKER;
                Intent intent2 = new Intent(settingsActivity, LanguageActivity.class);
                settingsActivity.startActivity(intent2);
                return result;
            case 2:
                int marker2 = SettingsActivity.MARKER;
                Intent intent3 = new Intent(settingsActivity, DataAndStorageActivity.class);
                settingsActivity.startActivity(intent3);
                return result;
            case 3:
                int marker3 = SettingsActivity.MARKER;
                Intent intent4 = new Intent(settingsActivity, ChangePasswordActivity.class);
                settingsActivity.startActivity(intent4);
                return result;
            case 4:
                int marker4 = SettingsActivity.MARKER;
                Intent intent5 = new Intent(settingsActivity, AboutActivity.class);
                settingsActivity.startActivity(intent5);
                return result;
            default:
                int marker5 = SettingsActivity.MARKER;
                // The task receives the activity, and the two nulls and the trailing 3 go to
                // CoreUtils.launch as given.
                CoreUtils.launch(AppUtils2.scopeOf(settingsActivity), null, null, new SettingsTask(settingsActivity, null, (byte) 0), 3);
                return result;
        }
    }
}
