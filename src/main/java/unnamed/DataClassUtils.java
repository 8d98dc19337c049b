/*
 * Builds data-class hashes step by step and starts toString text; the int and long steps take the
 * value first, then result and factor, and pass them on to HashHelper.
 */
package unnamed;

/**
 * Merged static helpers for data-class hashCode and toString; only the members called are here.
 */
public final class DataClassUtils {
    private DataClassUtils() {
    }

    public static int hashCombineString(int result, int factor, String value) {
        // Int arithmetic wraps on overflow, and a null value throws. Example: result 1, factor 31
        // and "a" (hash 97) give 98 * 31 = 3038.
        return (result + value.hashCode()) * factor;
    }

    public static StringBuilder startToString(String first, Object second, String third, Object fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    // groups:
    public static int mixString(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    public static int mixBoolean(int result, int factor, boolean value) {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return (result + Boolean.hashCode(value)) * factor;
    }

    // photo message info:
    public static int injectIntrinsic(int value, int result, int factor) {
        return HashHelper.mix(value, result, factor);
    }

    public static int hashCombineLong(long value, int result, int factor) {
        return HashHelper.mixLong(value, result, factor);
    }
}
