/*
 * Builds a 48dp round, clickable and focusable button with one 24dp tinted icon centred in it. The
 * background is a white oval with a ripple highlight. Clicks go to the supplied Function0 through
 * a ClickListenerAdapter created with mode byte 2.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class CircleIconButton extends FrameLayout {
    public CircleIconButton(Context context, int resId, String contentDescription, int tintColorRes, Function0 onClick) {
        super(context);

        int size = SharedUtils.dpToPx(context, 48);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setClickable(true);
        setFocusable(true);
        setContentDescription(contentDescription);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(-1);
        // The oval is the ripple's only content layer and no mask is given, so the ripple is
        // clipped to the oval's composite and stays inside the circle.
        setBackground(new RippleDrawable(ColorStateList.valueOf(SharedUtils.getHighlightColor(context)), null, background));

        setTooltipText(contentDescription);

        ImageView icon = new ImageView(context);
        icon.setImageResource(resId);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(tintColorRes)));
        // The frame already carries the content description and tooltip, so hiding the icon keeps
        // screen readers from announcing the button twice.
        icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(icon, new LayoutParams(SharedUtils.dpToPx(context, 24), SharedUtils.dpToPx(context, 24), Gravity.CENTER));

        setOnClickListener(new ClickListenerAdapter(onClick, (byte) 2));
    }
}
