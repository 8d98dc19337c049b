package unnamed;

import java.util.Locale;

public final class SearchMatcher {
    /** A chat matches when its name holds the query, ignoring case; a chat with no name never does. */
    public static boolean matches(String name, String query) {
        if (name == null) {
            return false;
        }
        return name.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }
}
