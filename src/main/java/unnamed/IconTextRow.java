/*
 * Builds a horizontal, clickable row from three parts: a round tinted badge holding an icon, a
 * fixed spacer, and a label that takes the remaining width. All sizes pass through DimenUtils.dp. A
 * click anywhere on the row reaches the supplied action through ClickListenerAdapter.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

public final class IconTextRow extends LinearLayout {
    public IconTextRow(Context context, int iconRes, CharSequence titleText, Function0 action) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DimenUtils.dp(context, 64));
        setClickable(true);
        setFocusable(true);
        setBackground(DimenUtils.withRipple(context, null));
        setPadding(DimenUtils.dp(context, 16), DimenUtils.dp(context, 9), DimenUtils.dp(context, 16), DimenUtils.dp(context, 9));
        FrameLayout badge = new FrameLayout(context);
        // The oval drawable is filled with the primary-container colour. The icon gets the
        // matching on-primary-container tint, so it contrasts with the badge.
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setShape(GradientDrawable.OVAL);
        badgeBg.setColor(context.getColor(R.color.ql_primary_container));
        badge.setBackground(badgeBg);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_primary_container)));
        // The icon is hidden from accessibility services, leaving the label text as what they read
        // for the row.
        icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The 24-unit icon is centred inside the 50-unit badge by the FrameLayout gravity.
        badge.addView(icon, new FrameLayout.LayoutParams(DimenUtils.dp(context, 24), DimenUtils.dp(context, 24), Gravity.CENTER));
        LayoutParams badgeParams = new LayoutParams(DimenUtils.dp(context, 50), DimenUtils.dp(context, 50));
        addView(badge, badgeParams);
        Space spacer = new Space(context);
        LayoutParams spacerParams = new LayoutParams(DimenUtils.dp(context, 14), LayoutParams.WRAP_CONTENT);
        addView(spacer, spacerParams);
        TextView label = new TextView(context);
        TextStyles.applyTextStyle(label, TextStyle2.BODY, 500, R.color.ql_on_surface);
        label.setText(titleText);
        // A width of 0 with weight 1 gives the label all space left after the badge and spacer.
        // Long titles wrap inside that space and do not push the badge.
        LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        addView(label, labelParams);
        // The listener is set on the row itself, not on the label, so the whole padded area
        // responds.
        setOnClickListener(new ClickListenerAdapter(action, (byte) 6));
    }

    /**
     * This constructor leaves the row empty, with no children, padding, styling or click handling.
     */
    public IconTextRow(Context context) {
        super(context);
    }
}
