/*
 * Checks each typed or pasted chunk, building a lowercased copy that keeps only the allowed
 * characters. It returns null when nothing had to change, which InputFilter treats as accepting
 * the input unchanged. If the source has spans, they are carried over to the replacement.
 */
package unnamed;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

// Lowercases input and drops anything but a-z, 0-9, '.', '_' and '-'.
public final class UsernameFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean changed;
        source.getClass();
        dest.getClass();
        CharSequence sub = source.subSequence(start, end);
        StringBuilder sb = new StringBuilder(sub.length());
        int length = sub.length();
        boolean modified = false;
        int i = 0;
        while (i < length) {
            int i2 = i + 1;
            char charAt = sub.charAt(i);
            char lowerCase = Character.toLowerCase(charAt);
            // Any character that lowercasing changes marks the input as modified, even when the
            // character is then kept.
            if (lowerCase == charAt) {
                changed = false;
            } else {
                changed = true;
            }
            modified = modified || changed;
            char c = 'a';
            // '{' comes right after 'z' and ':' comes right after '9', so these are the ranges a–z
            // and 0–9. Non-ASCII letters such as 'é' fail the test and are dropped.
            if ((c <= lowerCase && lowerCase < '{') || (('0' <= lowerCase && lowerCase < ':') || lowerCase == '.' || lowerCase == '_' || lowerCase == '-')) {
                sb.append(lowerCase);
            } else {
                modified = true;
            }
            i = i2;
        }
        // Returning null keeps the original text and its spans.
        if (!modified) {
            return null;
        }
        String replacement = sb.toString();
        // An empty replacement, or a source without spans, comes back as a plain String.
        if ((source instanceof Spanned) && replacement.length() > 0) {
            SpannableString spannableString = new SpannableString(replacement);
            // The end of the copied range is limited so it never goes past the replacement's
            // length. Example: start 2, end 6 and replacement length 3 give min(6, 5) = 5, so the
            // source spans from 2 to 5 are copied to offset 0.
            int concatPath = Math.min(end, replacement.length() + start);
            if (concatPath > start) {
                TextUtils.copySpansFrom((Spanned) source, start, concatPath, null, spannableString, 0);
            }
            return spannableString;
        }
        return replacement;
    }
}
