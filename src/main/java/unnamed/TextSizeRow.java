package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

/**
 * A choice row of the language and text size screens: a title (drawn at previewScale times its
 * style's size), an optional subtitle, an optional leading icon and a check mark on the chosen row.
 * A tap runs onClick.
 *
 * Bits of {@code defaults} mark arguments left at their default value: 16 for the icon (none) and
 * 32 for the preview scale (1).
 */
public final class TextSizeRow extends LinearLayout {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView checkView;

    public TextSizeRow(Context context, String title, String subtitle, boolean checked, Integer iconRes, float previewScale, Function0 onClick, int defaults) {
        super(context);
        if ((defaults & 16) != 0) {
            iconRes = null;
        }
        if ((defaults & 32) != 0) {
            previewScale = 1.0f;
        }
        setOrientation(0);
        setGravity(16);
        setMinimumHeight(SharedUtils.dpToPx(context, 56));
        setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 10), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 10));
        setBackground(DimenUtils.withRipple(context, new ColorDrawable(context.getColor(R.color.ql_surface))));
        setClickable(true);
        setFocusable(true);
        if (iconRes != null) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes.intValue());
            icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_surface_variant)));
            icon.setImportantForAccessibility(2);
            LayoutParams iconParams = new LayoutParams(SharedUtils.dpToPx(context, 24), SharedUtils.dpToPx(context, 24));
            iconParams.setMarginEnd(SharedUtils.dpToPx(context, 16));
            addView(icon, iconParams);
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(1);
        titleView = new TextView(context);
        TextStyles.applyTextStyle(titleView, TextStyle2.ROW_TITLE, 400, R.color.ql_on_surface);
        titleView.setTextSize(0, titleView.getTextSize() * previewScale);
        titleView.setText(title);
        texts.addView(titleView, new LayoutParams(-1, -2));
        subtitleView = new TextView(context);
        TextStyles.applyTextStyle(subtitleView, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null ? 8 : 0);
        texts.addView(subtitleView, new LayoutParams(-1, -2));
        addView(texts, new LayoutParams(0, -2, 1.0f));
        checkView = new ImageView(context);
        checkView.setImageResource(R.drawable.ic_done);
        checkView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_primary)));
        checkView.setImportantForAccessibility(2);
        checkView.setVisibility(checked ? 0 : 4);
        LayoutParams checkParams = new LayoutParams(SharedUtils.dpToPx(context, 24), SharedUtils.dpToPx(context, 24));
        checkParams.setMarginStart(SharedUtils.dpToPx(context, 16));
        addView(checkView, checkParams);
        // The row reads as a checkable choice to accessibility services.
        setSelected(checked);
        setOnClickListener(new ClickListenerAdapter(onClick, (byte) 0));
    }
}
