/*
 * Static helpers that build a non-italic sans-serif typeface of the given weight and give a chat
 * row one fixed shadow color.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class ViewStyles {
    public static Typeface createTypeface(int style) {
        return Typeface.create(Typeface.SANS_SERIF, style, false);
    }

    public static void applyAmbientShadow(ChatRowView2 view) {
        view.setOutlineAmbientShadowColor(-15906911);
    }

    public static void applySpotShadow(ChatRowView2 view) {
        view.setOutlineSpotShadowColor(-15906911);
    }
}
