package unnamed;

/**
 * Merged static helper (kotlin's Intrinsics.areEqual as GroupInfoState calls it); only the member
 * called is here.
 */
public final class zb0 {
    private zb0() {
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    // calls:
    /** kotlin's Intrinsics.throwUninitializedPropertyAccessException: a field was read before it was assigned. */
    public static void Q(String name) {
        CommonFunctions.throwUninitialized(name);
    }
}
