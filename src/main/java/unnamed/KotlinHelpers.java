/*
 * Static pass-throughs. Equality, the kotlinx.serialization missing-field error and the
 * uninitialized-property error go straight to the Kotlin libraries. launch goes to CommonUtils
 * with every argument unchanged.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * Merged static helpers; only the members called are here, each handing on to the library.
 */
public final class KotlinHelpers {
    private KotlinHelpers() {
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /**
     * The library throws when goldenMask has bits that seen lacks. For example, seen 0 with
     * goldenMask 1 reports element 0 of descriptor as missing.
     */
    public static void throwMissingFieldException(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    // new group:
    public static void throwUninitializedPropertyAccessException(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    // invite members:
    public static void throwUninitialized(String name) {
        // Makes the same call as throwUninitializedPropertyAccessException above; both throw with
        // name as the property.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    @SuppressWarnings("rawtypes")
    public static kotlinx.coroutines.Job launch(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                                kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask) {
        return CommonUtils.launch(scope, context, start, block, mask);
    }
}
