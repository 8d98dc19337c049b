package unnamed;

import java.util.Objects;

/**
 * Equality of two values that may be null.
 */
public final class Coroutines {
    private Coroutines() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    // calls:
    /**
     * Guards the call-end entry waiting to be shown and the last (chat, reason) pair taken for
     * display, so the same ending is not shown twice.
     */
    public static final Object lock = new Object();
    /** The ended call still to be shown in a dialog, or null. */
    public static CallEndEntry pendingCallEnd;
    /** Chat id of the last entry taken for display. */
    public static String shownKey;
    /** Reason of the last entry taken for display. */
    public static CallEndReason shownValue;

    // settings:
    public static void throwUninitializedProperty(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    // edit group:
    public static void throwUninitialized(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
