package unnamed;

import java.util.Objects;

/**
 * Equality of two values that may be null.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    // groups:
    /** The group invitation row's text style: style with colorRes (0 = ql_on_surface). */
    public static void applyTextStyleAlt(android.widget.TextView textView, TextStyle2 style, int colorRes, int mask) {
        TextStyles.applyTextStyle(textView, style, 0, colorRes);
    }

    // change owner:
    public static void K(String name) {
        CommonUtils.throwUninitialized(name);
    }

    // chat screen (ChatAttachmentHandler):
    public static void throwUninitializedPropertyAccessException(String name) {
        CommonUtils.throwUninitialized(name);
    }

    // AppScopes' message parsers: a content URL is a Matrix mxc URI (KotlinUtils.parseMxcUri), or null.
    public static MediaId parseHttpUrlOrNull(String url) {
        return KotlinUtils.parseMxcUri(url);
    }
}
