package unnamed;

import kotlin.UninitializedPropertyAccessException;

/**
 * Shared helpers of the screens, handing on to the kotlin stdlib's checks.
 */
public final class CommonHelpers {
    private CommonHelpers() {
    }

    // start:
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
