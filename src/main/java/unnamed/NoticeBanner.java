/*
 * Shows an icon beside a line of text as a horizontal banner, in one of two layouts chosen by a
 * byte at construction. Variant 1 is visible at once, with a fixed notice background and
 * vertically centred content. Any other variant starts hidden, aligns its content to the top, and
 * gets its colours and visibility only from applyState. setIconAndText swaps the icon and text
 * without touching colours or visibility, while applyState sets both and shows the banner.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miledex.android.R;

public final class NoticeBanner extends LinearLayout {
    public final ImageView iconView;
    public final TextView labelView;

    /**
     * Only the value 1 selects the notice layout; every other byte falls to the default branch.
     */
    public NoticeBanner(LocalizedActivity localizedActivity, byte variant) {
        super(localizedActivity);
        TextStyle2 textStyle2;
        switch (variant) {
            case 1:
                textStyle2 = TextStyle2.SUPPORTING;
                ImageView imageView = new ImageView(localizedActivity);
                this.iconView = imageView;
                TextView textView = new TextView(localizedActivity);
                this.labelView = textView;
                // 0 is HORIZONTAL and gravity 16 is CENTER_VERTICAL, so the icon and text sit on
                // one centred line.
                setOrientation(0);
                setGravity(16);
                setMinimumHeight(SharedUtils.dpToPx(localizedActivity, 40));
                setBackgroundColor(localizedActivity.getColor(R.color.ql_notice));
                setPadding(SharedUtils.dpToPx(localizedActivity, 16), SharedUtils.dpToPx(localizedActivity, 8), SharedUtils.dpToPx(localizedActivity, 16), SharedUtils.dpToPx(localizedActivity, 8));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageTintList(ColorStateList.valueOf(localizedActivity.getColor(R.color.ql_on_primary_container)));
                // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the icon and the
                // text carries the message.
                imageView.setImportantForAccessibility(2);
                LayoutParams layoutParams = new LayoutParams(SharedUtils.dpToPx(localizedActivity, 20), SharedUtils.dpToPx(localizedActivity, 20));
                layoutParams.setMarginEnd(SharedUtils.dpToPx(localizedActivity, 10));
                addView(imageView, layoutParams);
                TextStyles.applyTextStyle(textView, textStyle2, 400, R.color.ql_on_surface);
                // Width 0 with weight 1 gives the text all the width left after the 20 dp icon and
                // its 10 dp margin; -2 lets the height wrap.
                addView(textView, new LayoutParams(0, -2, 1.0f));
                break;
            default:
                textStyle2 = TextStyle2.SUPPORTING;
                ImageView imageView2 = new ImageView(localizedActivity);
                this.iconView = imageView2;
                TextView textView2 = new TextView(localizedActivity);
                this.labelView = textView2;
                setOrientation(0);
                // 48 is TOP, so the icon stays at the top when the text wraps onto several lines.
                setGravity(48);
                setPadding(SharedUtils.dpToPx(localizedActivity, 14), SharedUtils.dpToPx(localizedActivity, 12), SharedUtils.dpToPx(localizedActivity, 14), SharedUtils.dpToPx(localizedActivity, 12));
                imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView2.setImportantForAccessibility(2);
                LayoutParams layoutParams2 = new LayoutParams(SharedUtils.dpToPx(localizedActivity, 22), SharedUtils.dpToPx(localizedActivity, 22));
                layoutParams2.setMarginEnd(SharedUtils.dpToPx(localizedActivity, 10));
                addView(imageView2, layoutParams2);
                TextStyles.applyTextStyle(textView2, textStyle2, 400, R.color.ql_on_error_container);
                addView(textView2, new LayoutParams(0, -2, 1.0f));
                // Stays GONE until applyState makes it visible.
                setVisibility(8);
                break;
        }
    }

    /**
     * Changes content only; it does not show a hidden banner.
     */
    public final void setIconAndText(int iconRes, String text) {
        ImageView imageView = this.iconView;
        imageView.setImageResource(iconRes);
        this.labelView.setText(text);
    }

    public final void applyState(AlertStyle alertStyle, int iconRes, String text) {
        int backgroundColor;
        int textColor;
        int iconTint;
        // Ordinal 0 takes the error colours and ordinal 1 the notice colours. All three switches
        // list the same two ordinals, and any other ordinal goes to Errors.throwUnknownStyle
        // before anything on the view changes.
        switch (alertStyle.ordinal()) {
            case 0:
                backgroundColor = R.color.ql_error_container;
                break;
            case 1:
                backgroundColor = R.color.ql_notice;
                break;
            default:
                Errors.throwUnknownStyle(alertStyle);
                throw null;
        }
        switch (alertStyle.ordinal()) {
            case 0:
                textColor = R.color.ql_on_error_container;
                break;
            case 1:
                textColor = R.color.ql_on_surface;
                break;
            default:
                Errors.throwUnknownStyle(alertStyle);
                throw null;
        }
        switch (alertStyle.ordinal()) {
            case 0:
                iconTint = R.color.ql_on_error_container;
                break;
            case 1:
                iconTint = R.color.ql_on_primary_container;
                break;
            default:
                Errors.throwUnknownStyle(alertStyle);
                throw null;
        }
        Context context = getContext();
        Context context2 = getContext();
        // Replaces any earlier background, including variant 1's flat colour, with a shape whose
        // corners are rounded by 8 dp.
        setBackground(SharedUtils.createRoundedBackground(context, context2.getColor(backgroundColor), SharedUtils.dpToPixels(getContext(), 8.0f), 0, 0));
        ImageView imageView = this.iconView;
        imageView.setImageResource(iconRes);
        Context context3 = getContext();
        imageView.setImageTintList(ColorStateList.valueOf(context3.getColor(iconTint)));
        Context context4 = getContext();
        int color = context4.getColor(textColor);
        TextView textView = this.labelView;
        textView.setTextColor(color);
        textView.setText(text);
        // 0 is VISIBLE, which also reveals a default-variant banner that started GONE.
        setVisibility(0);
    }
}
