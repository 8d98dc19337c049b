package unnamed;

/**
 * The steps of a data class's hashCode and toString: each hash step adds a field's hash to the
 * running value and multiplies by the factor.
 */
public final class DataClassUtil {
    private DataClassUtil() {
    }

    public static int combineHash(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    public static int hashWithString(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    public static int hashWithBoolean(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    public static StringBuilder startBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static void appendFields(StringBuilder builder, Object first, Object second, Object third, Object fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    // conversation:
    public static int combineHash(int result, int factor, boolean value) {
        return hashWithBoolean(result, factor, value);
    }

    // calls:
    public static StringBuilder builder(String first, Object second, String third, Object fourth, String fifth) {
        return startBuilder(first, second, third, fourth, fifth);
    }

    public static String finish(StringBuilder builder, Object last, String end) {
        builder.append(last);
        builder.append(end);
        return builder.toString();
    }

    // media:
    public static int hashField(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    public static String appendLast(StringBuilder builder, String last, String end) {
        builder.append(last);
        builder.append(end);
        return builder.toString();
    }

    // calls (CallException): a one-field toString, the code between the two texts.
    public static String wrapCode(byte code, String start, String end) {
        return start + code + end;
    }
}
