package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;

import org.miledex.android.R;

/**
 * The number of rows the last statement on a connection changed.
 */
public final class AppUtils2 {
    private AppUtils2() {
    }

    public static int getChangeCount(SQLiteConnection connection) {
        return SQLiteConnectionUtil.getTotalChangedRows(connection);
    }

    public static int countChanges(SQLiteConnection connection) {
        return SQLiteConnectionUtil.getTotalChangedRows(connection);
    }
    // start:
    // The status bar takes the surface colour with dark icons (light = true) or the primary
    // colour with light icons; the navigation bar is always the surface colour with dark icons.
    public static void setActivityStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getColor(light ? R.color.ql_surface : R.color.ql_primary));
        WindowInsetsControllerCompat appearance = WindowCompat.getInsetsController(window, window.getDecorView());
        appearance.setAppearanceLightStatusBars(light);
        if (Build.VERSION.SDK_INT >= 27) {
            window.setNavigationBarColor(activity.getColor(R.color.ql_surface));
            appearance.setAppearanceLightNavigationBars(true);
        }
    }

    public static void configureWindow(Activity activity, boolean light) {
        setActivityStatusBar(activity, light);
    }

    // The coroutine scope of the owner's lifecycle, created on first use.
    public static LifecycleCoroutineScope getOrStart(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
    // conversation:
    // m:ss from milliseconds; negative durations give 0:00 and minutes are not wrapped into hours.
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000L;
        if (totalSeconds < 0L) {
            totalSeconds = 0L;
        }
        return String.format(java.util.Locale.US, "%d:%02d", totalSeconds / 60L, totalSeconds % 60L);
    }
}
