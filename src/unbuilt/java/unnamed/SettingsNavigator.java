// Parked part of SettingsNavigator: the kind whose screen is not in the build yet (kind 3, call setup, is built).
// The kinds that are built stand in src/main/java/unnamed/SettingsNavigator.java; paste these back
// into its switch (and the imports into the class) when their screens compile.
import org.miledex.android.ui.DataAndStorageActivity;
            case 2:
                int i3 = SettingsActivity.DEFAULT_RESULT;
                settingsActivity.startActivity(new Intent(settingsActivity, DataAndStorageActivity.class));
                return unit;
