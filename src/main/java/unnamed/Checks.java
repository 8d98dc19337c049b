package unnamed;

import java.util.Objects;

/**
 * Equality of two values that may be null.
 */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Hands on to kotlinx.serialization: a generated serializer met an element index it lacks. */
    public static void throwUnknownFieldIndex(int index) {
        throw new kotlinx.serialization.UnknownFieldException(index);
    }

    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Hands on to kotlinx.serialization: a required element was absent from the input. */
    public static void throwMissingFields(int seen, int goldenMask, kotlinx.serialization.descriptors.SerialDescriptor descriptor) {
        kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    // calls:
    /** A view field was read before onCreate assigned it. */
    public static void throwUninitialized(String name) {
        CommonFunctions.throwUninitialized(name);
    }

    /** A field was read before it was assigned (the call screen's snackbar host). */
    public static void requireInitialized(String name) {
        CommonFunctions.throwUninitialized(name);
    }

    // media:
    public static void throwUninitializedProperty(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
