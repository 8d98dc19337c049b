package unnamed;

import java.text.Normalizer;
import java.util.Locale;
import kotlin.text.Regex;

/**
 * The people search: a name matches when it holds the query, ignoring case and accents (both are
 * decomposed and their combining marks, PATTERN, dropped). A blank query matches every name; a
 * missing name matches none.
 */
public final class NameMatcher {
    public static final Regex PATTERN = new Regex("\\p{M}+");

    public static boolean matches(String name, String query) {
        if (name == null) {
            return false;
        }
        return fold(name).contains(fold(query.trim()));
    }

    private static String fold(String text) {
        return PATTERN.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").toLowerCase(Locale.ROOT);
    }
}
