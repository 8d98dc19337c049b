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
}
