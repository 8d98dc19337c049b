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
}
