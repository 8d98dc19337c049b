/*
 * Builds a clickable menu-style row that pairs a 24 dp tinted icon with a body-text label, and
 * runs onClick through ClickListenerAdapter when tapped. z switches both the icon tint and the
 * text color from the normal on-surface colors to the error color.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

public final class IconRowButton extends LinearLayout {
    public IconRowButton(Context context, int i, String str, boolean z, Function0 onClick) {
        super(context);

        ImageView imageView = new ImageView(context);
        TextView textView = new TextView(context);
        setOrientation(0);
        setGravity(16);
        setMinimumHeight(SharedUtils.dpToPx(context, 52));
        setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 10), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 10));
        setClickable(true);
        setFocusable(true);
        // A fully transparent ColorDrawable is the base handed to withRipple, so the row has no
        // fill of its own.
        setBackground(DimenUtils.withRipple(context, new ColorDrawable(0)));
        imageView.setImageResource(i);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageTintList(ColorStateList.valueOf(context.getColor(z ? R.color.ql_error : R.color.ql_on_surface_variant)));
        // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the icon and read only
        // the label text.
        imageView.setImportantForAccessibility(2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SharedUtils.dpToPx(context, 24), SharedUtils.dpToPx(context, 24));
        layoutParams.setMarginEnd(SharedUtils.dpToPx(context, 14));
        addView(imageView, layoutParams);
        TextStyles.applyTextStyle(textView, TextStyle2.BODY, 400, z ? R.color.ql_error : R.color.ql_on_surface);
        textView.setText(str);
        addView(textView, new LinearLayout.LayoutParams(-2, -2));
        setOnClickListener(new ClickListenerAdapter(onClick, (byte) 3));
    }
}
