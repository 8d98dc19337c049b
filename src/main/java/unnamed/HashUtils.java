package unnamed;

/**
 * Merged static helpers for data-class hashCode (GroupInfoMember); only the member called is here.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int combineBoolean(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    // missed calls (MissedCallEvent): a String field mixed in as a data class's hashCode does.
    public static int combineString(int result, int factor, String value) {
        return Strings.combineString(result, factor, value);
    }

    // a data class's toString: the first fields, then the last and the closing text.
    public static StringBuilder beginFields(String start, String first, String name, String second, String lastName) {
        return Strings.concat5(start, first, name, second, lastName);
    }

    public static String finishFields(StringBuilder builder, String last, String end) {
        return Strings.concatTail(builder, last, end);
    }
}
