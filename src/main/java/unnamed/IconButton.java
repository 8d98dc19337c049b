/*
 * Builds a round, clickable icon button entirely in code. The frame itself carries click, focus,
 * the spoken label and a ripple background, and one centred ImageView child draws the tinted icon.
 * Clicks go to the given function through ClickListenerAdapter.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

/**
 * A 24dp tinted icon in a touch target with a round ripple; a click runs onClick.
 */
public final class IconButton extends FrameLayout {
    public IconButton(Context context, int iconRes, String contentDescription, int tintColorRes, Function0 onClick) {
        super(context);
        setClickable(true);
        setFocusable(true);
        setContentDescription(contentDescription);
        // The ripple has no content layer, only this mask; the mask's opaque oval fill limits the
        // ripple to a circle inside the view.
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.OVAL);
        mask.setColor(-1);
        setBackground(new RippleDrawable(ColorStateList.valueOf(SharedUtils.getHighlightColor(context)), null, mask));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(tintColorRes)));
        // The button's content description is what is announced, not the icon.
        icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The icon is a fixed 24 dp square centred in the frame; the frame's own size comes from
        // the layout params the caller gives it.
        addView(icon, new LayoutParams(SharedUtils.dpToPx(context, 24), SharedUtils.dpToPx(context, 24), Gravity.CENTER));
        setOnClickListener(new ClickListenerAdapter(onClick, (byte) 0));
    }
}
