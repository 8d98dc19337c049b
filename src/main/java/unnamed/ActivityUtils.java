package unnamed;

import android.app.Activity;

/**
 * Window set-up of a screen (start part).
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    // start:
    public static void configureWindow(Activity activity, boolean light) {
        AppUtils2.setActivityStatusBar(activity, light);
    }
}
