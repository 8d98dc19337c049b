package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

import org.miledex.android.R;

/**
 * A person's round avatar drawn as initials: the first letter of the first two words of the name
 * (or of the user id), in a colour picked from the user id so a person keeps one colour.
 */
public final class InitialsPlaceholder extends TextView {
    private static final int[] COLORS = {R.color.ql_primary, R.color.ql_primary_container, R.color.ql_surface_dim};

    public final int sizePx;

    public InitialsPlaceholder(Context context, int sizeDp) {
        super(context);
        sizePx = SharedUtils.dpToPx(context, sizeDp);
        setLayoutParams(new android.view.ViewGroup.LayoutParams(sizePx, sizePx));
        setGravity(Gravity.CENTER);
        TextStyles.applyTextStyle(this, TextStyle2.BODY, 500, R.color.ql_on_primary);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public final void bind(String userId, String name, Locale locale) {
        setText(initials(name != null && !name.isBlank() ? name : UserIdText.localpartOrDefault(userId, userId), locale));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getContext().getColor(COLORS[Math.floorMod(userId.hashCode(), COLORS.length)]));
        setBackground(circle);
    }

    /** AvatarView's name for bind. */
    public final void setInitials(String userId, String name, Locale locale) {
        bind(userId, name, locale);
    }

    public static String initials(String name, Locale locale) {
        StringBuilder out = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && out.length() < 2) {
                out.appendCodePoint(word.codePointAt(0));
            }
        }
        return out.toString().toUpperCase(locale);
    }
}
