package unnamed;

import java.util.Objects;

/**
 * Equality of two values that may be null.
 */
public class Coroutines {
    protected Coroutines() {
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

    // media2:
    /** The text style with the colour (mask: the defaults the caller left out). */
    public static void applyTextStyle(android.widget.TextView view, TextStyle2 style, int colorRes, int mask) {
        TextStyles.applyTextStyle(view, style, 0, colorRes);
    }

    /** A view field was read before onCreate assigned it. */
    public static void throwUninitialized(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static kotlinx.coroutines.Job launch(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                                kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask) {
        return CommonUtils.launch(scope, context, start, block, mask);
    }
}
