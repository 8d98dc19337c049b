/*
 * Static helpers: two identical pass-throughs to kotlinx.serialization's missing-field exception,
 * and toIntent, which builds an Android Intent from a PageIntent description.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * Merged static helpers; only the members called are here, each handing on to the library.
 */
public final class CoroutineHelpers {
    private CoroutineHelpers() {
    }

    /**
     * The library compares the decoded-element bitmask seen with the required goldenMask and names
     * the missing elements from descriptor.
     */
    public static void throwMissingField(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    public static void throwMissingFields(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    // calls:
    /** The intent a settings page description stands for: action, package, component, extras, data. */
    public static android.content.Intent toIntent(PageIntent page) {
        android.content.Intent intent = new android.content.Intent();
        // Each part is set only when present, so a null action, package or component leaves the
        // Intent's default in place.
        if (page.action != null) intent.setAction(page.action);
        if (page.targetPackage != null) intent.setPackage(page.targetPackage);
        if (page.component != null) intent.setComponent(page.component);
        for (Object entry : page.extras.entrySet()) {
            java.util.Map.Entry extra = (java.util.Map.Entry) entry;
            Object value = extra.getValue();
            // Integer extras stay ints. Any other value becomes its String.valueOf text, so null
            // is stored as "null" and a Long 5 as "5".
            if (value instanceof Integer) intent.putExtra((String) extra.getKey(), (Integer) value);
            else intent.putExtra((String) extra.getKey(), String.valueOf(value));
        }
        // The string is parsed as written; Uri.parse does not validate it.
        if (page.dataPackageUri != null) intent.setData(android.net.Uri.parse(page.dataPackageUri));
        return intent;
    }
}
