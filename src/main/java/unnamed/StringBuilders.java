package unnamed;

/**
 * The string builders the photo viewer calls: a builder started from several parts, and appending
 * several parts.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder start(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        appendAll(builder, second, third, fourth, fifth);
        return builder;
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }
}
