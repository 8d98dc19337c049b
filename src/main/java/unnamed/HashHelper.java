/*
 * Single steps of a hash built field by field: each step adds the field's hash to the running
 * value, then multiplies by the factor. For example, mix(5, 1, 31) gives (1 + 5) × 31 = 186.
 * combineLong and combine only hand on to mixLong and hashBoolean.
 */
package unnamed;

/**
 * Steps of a data class's hashCode: add a field's hash to the running value, then multiply.
 */
public final class HashHelper {
    private HashHelper() {
    }

    public static int mix(int value, int result, int factor) {
        return (result + Integer.hashCode(value)) * factor;
    }

    public static int mixLong(long value, int result, int factor) {
        // Long.hashCode folds the high and low 32 bits together with XOR.
        return (result + Long.hashCode(value)) * factor;
    }
    // chats:
    public static int hashBoolean(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }
    // media2:
    public static int combineLong(long value, int result, int factor) {
        return mixLong(value, result, factor);
    }

    // media:
    public static int hashString(int result, int factor, String value) {
        // A null value throws NullPointerException here.
        return (result + value.hashCode()) * factor;
    }

    public static int hashInt(int value, int result, int factor) {
        return (result + Integer.hashCode(value)) * factor;
    }

    public static int hashLong(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }

    // TextMessage:
    public static int combine(int result, int factor, boolean value) {
        return hashBoolean(result, factor, value);
    }
}
