/*
 * Opens settings screens from SettingsActivity, with the kind byte fixed at construction picking
 * the target when run is called. Kinds 0 to 5 start the TextSize, Language, DataAndStorage,
 * CallSetup, ChangePassword and About screens, in that order. Any other kind launches
 * SettingsSuspendTask in the activity's lifecycle scope. invoke always returns Unit.
 */
package unnamed;

import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.miledex.android.call.CallSetupActivity;
import org.miledex.android.ui.AboutActivity;
import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.DataAndStorageActivity;
import org.miledex.android.ui.LanguageActivity;
import org.miledex.android.ui.SettingsActivity;
import org.miledex.android.ui.TextSizeActivity;

public final class SettingsNavigator implements Function0<Object> {
    /**
     * kind is never validated, so every value outside 0 to 5 takes the default branch.
     */
    public final byte kind;
    public final SettingsActivity activity;

    public SettingsNavigator(SettingsActivity settingsActivity, byte b) {
        this.kind = b;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        SettingsActivity settingsActivity = this.activity;
        switch (b) {
            case 0:
                int i = SettingsActivity.DEFAULT_RESULT;
                // Each explicit Intent names its target class, with the settings activity as the
                // launching context.
                settingsActivity.startActivity(new Intent(settingsActivity, TextSizeActivity.class));
                return unit;
            case 1:
                int i2 = SettingsActivity.DEFAULT_RESULT;
                settingsActivity.startActivity(new Intent(settingsActivity, LanguageActivity.class));
                return unit;
            case 2:
                int i3 = SettingsActivity.DEFAULT_RESULT;
                settingsActivity.startActivity(new Intent(settingsActivity, DataAndStorageActivity.class));
                return unit;
            case 3:
                int i4 = SettingsActivity.DEFAULT_RESULT;
                settingsActivity.startActivity(new Intent(settingsActivity, CallSetupActivity.class));
                return unit;
            case 4:
                int i5 = SettingsActivity.DEFAULT_RESULT;
                settingsActivity.startActivity(new Intent(settingsActivity, ChangePasswordActivity.class));
                return unit;
            case 5:
                int i6 = SettingsActivity.DEFAULT_RESULT;
                settingsActivity.startActivity(new Intent(settingsActivity, AboutActivity.class));
                return unit;
            default:
                int i7 = SettingsActivity.DEFAULT_RESULT;
                // The task is built with null as its second argument and kind 0, and it runs in
                // the scope tied to this activity's lifecycle.
                BuildersKt.launch(DiffCallback.lifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingsSuspendTask(settingsActivity, null, (byte) 0));
                return unit;
        }
    }
}
