/*
 * Builds a horizontal settings row in code: a 24 dp icon, a column with title and subtitle that
 * takes the spare width, and an end value text. The constructor sizes and pads the row, creates
 * the three text views, then passes the first subtitle and value through the same setters callers
 * use later, so the hide-when-empty rules live in one place. Passing a click action adds a ripple
 * background and a listener; passing null leaves the row inert.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

/**
 * A settings row: an icon, a title with an optional subtitle under it, and an optional value at
 * the end. With an action the row is clickable and ripples; without one it only shows.
 */
public final class SettingsRow extends LinearLayout {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;

    public SettingsRow(Context context, int iconRes, String title, String value, String subtitle, Function0 onClick, int defaults) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(SharedUtils.dpToPx(context, 56));
        setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 8), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 8));

        // Icon 0 leaves the row without an icon.
        ImageView icon = new ImageView(context);
        icon.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        icon.setImageResource(iconRes);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_surface_variant)));
        // The icon is decorative, so accessibility services skip it.
        icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutParams iconParams = new LayoutParams(SharedUtils.dpToPx(context, 24), SharedUtils.dpToPx(context, 24));
        iconParams.setMarginEnd(SharedUtils.dpToPx(context, 16));
        addView(icon, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        TextStyles.applyTextStyle(titleView, TextStyle2.BODY, 0, 0);
        titleView.setText(title);
        texts.addView(titleView, new LayoutParams(-1, -2));
        subtitleView = new TextView(context);
        TextStyles.applyTextStyle(subtitleView, TextStyle2.SUPPORTING, 0, R.color.ql_on_surface_variant);
        texts.addView(subtitleView, new LayoutParams(-1, -2));
        // Width 0 with weight 1 lets the text column take whatever width the icon and value leave,
        // which pushes the value to the row's end.
        addView(texts, new LayoutParams(0, -2, 1.0f));

        valueView = new TextView(context);
        TextStyles.applyTextStyle(valueView, TextStyle2.SUPPORTING, 0, R.color.ql_on_surface_variant);
        LayoutParams valueParams = new LayoutParams(-2, -2);
        valueParams.setMarginStart(SharedUtils.dpToPx(context, 12));
        addView(valueView, valueParams);

        // Runs only after all three text views exist, since both setters use subtitleView and
        // valueView.
        setSubtitle(subtitle);
        setValue(value);
        if (onClick != null) {
            // Content is null and the mask is an opaque white colour drawable (-1), so the ripple
            // fills the whole row's bounds with the highlight colour.
            setBackground(new RippleDrawable(ColorStateList.valueOf(SharedUtils.getHighlightColor(context)), null, new ColorDrawable(-1)));
            setOnClickListener(new ClickListenerAdapter(onClick, (byte) 0));
        }
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    // A null or empty subtitle hides its line.
    public final void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? GONE : VISIBLE);
    }

    // A null value hides the end text.
    public final void setValue(String value) {
        // Unlike the subtitle, an empty string keeps the value visible, along with its 12 dp start
        // margin.
        valueView.setText(value);
        valueView.setVisibility(value == null ? GONE : VISIBLE);
    }
}
