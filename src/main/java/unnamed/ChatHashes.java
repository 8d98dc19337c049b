package unnamed;

/** Merged static helpers for data-class hashCode; only the members called are here. */
public final class ChatHashes {
    private ChatHashes() {
    }

    // new group: (result + the value's hash) * factor, as a data class's hashCode adds each field.
    public static int mixBoolean(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    public static int mixString(int result, int factor, String value) {
        return (result + value.hashCode()) * factor;
    }

    // media:
    public static int mixLong(long value, int result, int factor) {
        return (result + Long.hashCode(value)) * factor;
    }

    public static StringBuilder builderOf(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder;
    }
}
