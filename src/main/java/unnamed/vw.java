package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * Merged static helpers (kotlin.jvm.internal.Intrinsics and the serialization plugin's
 * missing-field check under one short name). Only the members called are here, each handing on to
 * the library.
 */
public final class vw {
    private vw() {
    }

    public static boolean d(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void J(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    // groups:
    /** A lateinit field read before it was set (kotlin's throwUninitializedPropertyAccessException). */
    public static void K(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    // invite members:
    /** BuildersKt.launch with its defaults (a null context or start). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static kotlinx.coroutines.Job w(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                           kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask) {
        return CommonUtils.launch(scope, context, start, block, mask);
    }

    // media2:
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
