package unnamed;

/** Steps of a data class's hashCode. */
public final class HashCodes {
    private HashCodes() {
    }

    /** Adds a long field's hash to the running value, then multiplies. */
    public static int combine(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }

    // call people row, media snapshot: (result + the field's hash) * factor; a null String adds 0.
    public static int mixString(int result, int factor, String value) {
        return (result + (value == null ? 0 : value.hashCode())) * factor;
    }

    public static int mixBoolean(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }
}
