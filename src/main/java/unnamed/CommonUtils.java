/*
 * Static helpers for the screens, each handing on to the Kotlin stdlib, kotlinx.coroutines,
 * kotlinx.serialization or TextStyles.
 */
package unnamed;

import java.util.Objects;

/**
 * Equality of two values that may be null.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    // new group:
    public static void throwUninitialized(String name) {
        // The message has the same wording as Kotlin's own error for a lateinit property that was
        // never set.
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static kotlinx.coroutines.Job launch(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                                kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask) {
        // A null context falls back to EmptyCoroutineContext and a null start to DEFAULT; these
        // are the only defaults applied.
        return kotlinx.coroutines.BuildersKt.launch(scope, context != null ? context : kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                start != null ? start : kotlinx.coroutines.CoroutineStart.DEFAULT, block);
    }

    public static void styleText(android.widget.TextView textView, TextStyle2 style, int colorRes, int mask) {
        // The third argument is fixed at 0, and colorRes is passed in fourth place.
        TextStyles.applyTextStyle(textView, style, 0, colorRes);
    }

    // media2:
    public static void throwMissingField(int seen, int goldenMask, kotlinx.serialization.descriptors.SerialDescriptor descriptor) {
        // seen is the bitmask of decoded elements and goldenMask that of required ones; the
        // library reports the required elements missing from seen.
        kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    // media:
    public static void throwUninitializedProperty(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    // media: the photo viewer
    public static int roundToInt(float value) {
        // Ties round up (2.5f gives 3), NaN throws IllegalArgumentException, and values beyond the
        // Int range clamp to its bounds.
        return kotlin.math.MathKt.roundToInt(value);
    }

    public static void noWhenBranchMatched(Object value) {
        // Always throws, whatever value is, so it can end a when branch that should be
        // unreachable.
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
