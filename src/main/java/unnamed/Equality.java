package unnamed;

/** Equality as the queued photo's checks use it. */
public final class Equality {
    private Equality() {
    }

    /** Null-safe equality, as Objects.equals. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
