package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import java.util.Locale;

/**
 * Keeps typed usernames to what the server accepts: letters are lowercased and any character
 * outside a-z, 0-9, '.', '_' and '-' is dropped.
 */
public final class UsernameFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        String kept = UserIdText.invalidUsernameChars.replace(typed.toLowerCase(Locale.ROOT), "");
        // null keeps the input as typed.
        return kept.equals(typed) ? null : kept;
    }
}
