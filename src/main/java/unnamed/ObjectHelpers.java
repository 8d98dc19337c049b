package unnamed;

/**
 * Steps of a data class's hashCode: add a field's hash to the running value, then multiply.
 */
public final class ObjectHelpers {
    private ObjectHelpers() {
    }

    public static int mixHash(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    public static int mixHashLong(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }
}
