package unnamed;

/** Steps of a data class's hashCode. */
public final class HashCodes {
    private HashCodes() {
    }

    /** Adds a long field's hash to the running value, then multiplies. */
    public static int combine(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }
}
