/*
 * Static pass-throughs to AccessibilityNodeInfo's state-description getter and setter and to
 * SdkExtensions.getExtensionVersion. All three platform APIs exist only from Android API level 30,
 * so callers must check the SDK level first.
 */
package unnamed;

import android.os.ext.SdkExtensions;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityCompat {
    public static CharSequence getStateDescription(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getStateDescription();
    }

    public static void setStateDescription(AccessibilityNodeInfo nodeInfo, CharSequence charSequence) {
        nodeInfo.setStateDescription(charSequence);
    }

    // Queries the SDK extension version; the result is not used.
    public static void queryExtensionVersion(int extension) {
        SdkExtensions.getExtensionVersion(extension);
    }
}
