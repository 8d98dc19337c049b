/*
 * Static setup fixes featureFlags at 0 and, on API level 30 or higher, calls checkSdkExtension for
 * several extension levels.
 */
package unnamed;

import android.os.Build;

public abstract class ApiCompat {
    public static final int featureFlags;

    static {
        featureFlags = 0;

        if (Build.VERSION.SDK_INT >= 30) {
            AccessibilityCompat.checkSdkExtension(30);
            AccessibilityCompat.checkSdkExtension(31);
            AccessibilityCompat.checkSdkExtension(33);
            AccessibilityCompat.checkSdkExtension(1_000_000);
        }
    }
}
