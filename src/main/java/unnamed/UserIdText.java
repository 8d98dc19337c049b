/*
 * Static text helpers for user ids. One extracts the part between '@' and the first ':' of an id,
 * the other lowercases a username and returns it only if it matches the allowed pattern. Each
 * getClass() call throws NullPointerException on a null argument.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class UserIdText {
    public static final Regex combiningMarks = new Regex("\\p{M}+");
    public static final Regex whitespace = new Regex("\\s+");

    static {
        Pattern.compile("[a-z0-9._-]").getClass();
    }

    public static final Regex invalidUsernameChars = new Regex("[^a-z0-9._-]");
    public static final Regex usernamePattern = new Regex("^[a-z0-9._-]{3,32}$");

    // Returns the part between the leading '@' and the first ':' of an id like "@name:server".
    public static String localpartOrDefault(String from, String fallback) {
        from.getClass();
        fallback.getClass();
        if (StringsKt.startsWith(from, "@", false)) {
            int idx = StringsKt.indexOf(from, ':', 0, false);
            // idx > 1 needs at least one character between '@' and ':'. "@:x" gives idx 1 and a
            // string with no ':' gives -1, and both return fallback.
            if (idx > 1) {
                return from.substring(1, idx);
            }
        }
        return fallback;
    }

    public static String normalizeUsername(String raw) {
        raw.getClass();
        Locale locale = Locale.ROOT;
        locale.getClass();
        String result = raw.toLowerCase(locale);
        result.getClass();
        // Locale.ROOT keeps lowercasing independent of the default locale. "Alice_1" becomes
        // "alice_1" and passes, while "ab" is too short and gives null.
        return usernamePattern.matches(result) ? result : null;
    }
}
