package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * dp conversion and the drawables of rows and placeholders (start part).
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    // start:
    public static int dp(Context context, int dp) {
        return SharedUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return SharedUtils.dpToPx(context, dp);
    }

    public static float dpFloat(Context context, float dp) {
        return SharedUtils.dpToPixels(context, dp);
    }

    public static GradientDrawable roundedRect(Context context, int color, float radius, int strokePx, int strokeColor) {
        return SharedUtils.createRoundedBackground(context, color, radius, strokePx, strokeColor);
    }

    // A rectangular ripple in the theme's highlight colour over the given content.
    public static RippleDrawable withRipple(Context context, Drawable content) {
        return new RippleDrawable(ColorStateList.valueOf(SharedUtils.getHighlightColor(context)), content, null);
    }

    // calls:
    /** A ripple clipped to a rounded rectangle of the given radius, over the given content. */
    public static RippleDrawable rippleBackground(Context context, Drawable content, float radius) {
        return new RippleDrawable(ColorStateList.valueOf(SharedUtils.getHighlightColor(context)), content,
                roundedRect(context, 0xFFFFFFFF, radius, 0, 0));
    }

    /** Whether the app holds the permission (ContextCompat.checkSelfPermission: 0 granted, -1 denied). */
    public static int n(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }
}
