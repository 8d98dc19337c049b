/*
 * Assembles a horizontal list row in code, in this order: a tinted icon, a vertical column with
 * title and description, then an optional trailing view. The row gets a listener and a ripple
 * background only when a listener is passed; otherwise it stays plain. The title and description
 * views are kept in public fields so a caller can reach them after construction.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miledex.android.R;

/**
 * A settings-style row: a 24 dp icon at 16 dp from the start, then a title and an optional
 * description under it, starting 56 dp in; an optional view at the end and an optional click.
 */
public final class IconRow extends LinearLayout {
    public final TextView titleView;
    public final TextView descriptionView;

    public IconRow(Context context, int iconRes, String title, String description, View trailing, View.OnClickListener onClick, int flags) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is at least 56 dp tall. The 16 dp start padding, the 24 dp icon and the icon's
        // 16 dp end margin together put the text column 56 dp from the start.
        setMinimumHeight(DimenUtils.dp(context, 56));
        setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 8), DimenUtils.dp(context, 16), DimenUtils.dp(context, 8));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_surface_variant)));
        icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutParams iconParams = new LayoutParams(DimenUtils.dp(context, 24), DimenUtils.dp(context, 24));
        iconParams.setMarginEnd(DimenUtils.dp(context, 16));
        addView(icon, iconParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        TextStyles.applyTextStyle(titleView, TextStyle2.BODY, 0, 0);
        titleView.setText(title);
        texts.addView(titleView);
        descriptionView = new TextView(context);
        TextStyles.applyTextStyle(descriptionView, TextStyle2.SUPPORTING, 0, R.color.ql_on_surface_variant);
        // With no description the view is GONE rather than empty, so it takes no height and the
        // title alone sits centred in the row.
        if (description != null) {
            descriptionView.setText(description);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        texts.addView(descriptionView);
        // Width 0 with weight 1 lets the text column take all the leftover space, which pushes any
        // trailing view to the end edge.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (trailing != null) {
            addView(trailing);
        }
        if (onClick != null) {
            setOnClickListener(onClick);
            setBackground(DimenUtils.withRipple(context, null));
        }
    }
}
