package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;

public abstract class UserIdText {
    public static final fj0 combiningMarks = new fj0("\\p{M}+");
    public static final fj0 whitespace = new fj0("\\s+");

    static {
        Pattern.compile("[a-z0-9._-]").getClass();
    }

    public static final fj0 invalidUsernameChars = new fj0("[^a-z0-9._-]");
    /**
     * Whole string must be 3 to 32 characters from lowercase letters, digits, dot, underscore and
     * hyphen.
     */
    public static final fj0 usernamePattern = new fj0("^[a-z0-9._-]{3,32}$");

    // Returns the part between the leading '@' and the first ':' of an id like "@name:server".
    public static String localpartOrDefault(String from, String fallback) {
        from.getClass();
        fallback.getClass();
        if (sr0.I0(from, "@", false)) {
            int idx = kr0.N0(from, ':', 0, 6);
            // idx > 1 requires at least one character between '@' and ':', so "@:server" gives the
            // fallback.
            if (idx > 1) {
                return from.substring(1, idx);
            }
        }
        return fallback;
    }

    /**
     * Lowercases with Locale.ROOT so the result does not depend on the device language, then
     * returns null unless it matches usernamePattern.
     */
    public static String normalizeUsername(String raw) {
        raw.getClass();
        Locale locale = Locale.ROOT;
        locale.getClass();
        String result = raw.toLowerCase(locale);
        result.getClass();
        return usernamePattern.c(result) ? result : null;
    }
}
