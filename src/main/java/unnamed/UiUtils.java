package unnamed;

/** Small helpers of the voice recording's value classes. */
public final class UiUtils {
    private UiUtils() {
    }

    /** Null-safe equality, as Objects.equals. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
