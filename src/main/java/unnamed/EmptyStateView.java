/*
 * Builds a vertical, horizontally centred column for an empty list: a primary-tinted icon on top,
 * then a title and a body text, each styled through TextStyles. The title is set last, through
 * setTitle, so the constructor and later callers follow the same rule for hiding it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miledex.android.R;

/**
 * A centred pane for a list with nothing to show: an icon, a title (gone while empty) and a text.
 * Callers may add their own views below it.
 */
public final class EmptyStateView extends LinearLayout {
    public final TextView titleView;
    public final TextView textView;

    public EmptyStateView(Context context, int iconRes, String title, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = SharedUtils.dpToPx(context, 24);
        // The top padding is 40dp while the other sides get 24dp, which moves the content lower in
        // the pane.
        setPadding(padding, SharedUtils.dpToPx(context, 40), padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_primary)));
        // The icon is decorative, so screen readers skip it and read only the two texts.
        icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutParams iconParams = new LayoutParams(SharedUtils.dpToPx(context, 56), SharedUtils.dpToPx(context, 56));
        iconParams.bottomMargin = SharedUtils.dpToPx(context, 16);
        addView(icon, iconParams);
        titleView = new TextView(context);
        TextStyles.applyTextStyle(titleView, TextStyle2.TITLE, 0, R.color.ql_on_surface);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = SharedUtils.dpToPx(context, 8);
        addView(titleView, titleParams);
        textView = new TextView(context);
        TextStyles.applyTextStyle(textView, TextStyle2.BODY, 0, R.color.ql_on_surface_variant);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setTitle(title);
    }

    public final void setTitle(CharSequence title) {
        titleView.setText(title);
        // GONE rather than INVISIBLE, so a missing title takes no space and the text moves up
        // under the icon. Null and empty titles are both hidden.
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }
}
