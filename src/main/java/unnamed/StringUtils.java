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
}
