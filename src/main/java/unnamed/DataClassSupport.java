package unnamed;

/**
 * The steps of a data class's hashCode and toString: each hash step adds a field's hash to the
 * running value and multiplies by the factor.
 */
public final class DataClassSupport {
    private DataClassSupport() {
    }

    public static int addStringHash(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    public static int addIntHash(int value, int result, int factor) {
        return (result + Integer.hashCode(value)) * factor;
    }

    public static int addLongHash(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }

    public static StringBuilder newStringBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static void appendFields(StringBuilder builder, Object first, Object second, Object third, Object fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }
}
