package unnamed;

import kotlin.text.StringsKt;

/** Merged static string helpers; each hands on to kotlin.text. Only the members called are here. */
public final class StringUtil {
    private StringUtil() {
    }

    // chat screen (ChatAttachmentHandler):
    public static boolean endsWith(String value, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(value, suffix, ignoreCase);
    }

    // formatted messages (MessageBodyParser):
    public static boolean startsWith(String value, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(value, prefix, ignoreCase);
    }

    public static boolean startsWithAt(String value, String prefix, int startIndex, boolean ignoreCase) {
        return StringsKt.startsWith(value, prefix, startIndex, ignoreCase);
    }

    public static boolean isEqual(String first, String second) {
        return java.util.Objects.equals(first, second);
    }

    public static String replace(String value, String oldValue, String newValue) {
        return StringsKt.replace(value, oldValue, newValue, false);
    }
}
