package unnamed;

import kotlin.text.StringsKt;

/** Merged static string helpers; each hands on to kotlin.text. Only the members called are here. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String trimEnd(String value, char... chars) {
        return StringsKt.trimEnd(value, chars);
    }

    public static boolean contains(CharSequence value, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }

    // people:
    public static boolean isBlank(CharSequence value) {
        return StringsKt.isBlank(value);
    }

    public static CharSequence trim(CharSequence value) {
        return StringsKt.trim(value);
    }

    // files: the last argument is Kotlin's default mask; bit 2 leaves the start at its default.
    public static int indexOf(CharSequence value, char c, int startIndex, int defaults) {
        return StringsKt.indexOf(value, c, (defaults & 2) != 0 ? 0 : startIndex, false);
    }

    public static int lastIndexOf(CharSequence value, char c, int startIndex, int defaults) {
        return StringsKt.lastIndexOf(value, c, (defaults & 2) != 0 ? StringsKt.getLastIndex(value) : startIndex, false);
    }

    // formatted messages (MessageBodyParser): the mask marks the arguments Kotlin's defaults stood for
    // (2: the start, 4: ignoreCase); here those come as the defaults' values.
    public static boolean containsChar(String value, char c) {
        return StringsKt.contains(value, c, false);
    }

    public static int indexOfChar(String value, char c, int startIndex, int mask) {
        return StringsKt.indexOf(value, c, startIndex, false);
    }

    public static int indexOfString(String value, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(value, other, startIndex, ignoreCase);
    }

    public static java.util.List split(String value, char[] delimiters) {
        return StringsKt.split(value, delimiters, false, 0);
    }
}
