/*
 * Each hash method adds one field's hash to the running result and multiplies by factor, and
 * newBuilder starts a toString from its five pieces in order.
 */
package unnamed;

/**
 * Merged static helpers for data-class hashCode and toString (GroupInfoState); only the members
 * called are here.
 */
public final class ObjectSupport {
    private ObjectSupport() {
    }

    public static int hashString(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    /**
     * hashInt(5, 1, 31) gives (1 + 5) * 31 = 186, and large results wrap around as int arithmetic
     * does.
     */
    public static int hashInt(int value, int result, int factor) {
        return (result + Integer.hashCode(value)) * factor;
    }

    public static int hashBoolean(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    public static StringBuilder newBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }
}
