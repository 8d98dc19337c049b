package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import org.miledex.android.R;

/**
 * Applies a {@link TextStyle2} to a text view: size, weight and colour. A weight of 0 takes the
 * style's own weight; a colour resource of 0 takes ql_on_surface.
 */
public final class TextStyles {
    private TextStyles() {
    }

    public static void applyTextStyle(TextView textView, TextStyle2 style, int weight, int colorRes) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.sizeSp);
        textView.setTypeface(typefaceForWeight(weight > 0 ? weight : style.defaultWeight));
        textView.setTextColor(textView.getContext().getColor(colorRes != 0 ? colorRes : R.color.ql_on_surface));
    }

    /** The default typeface at the given weight (400 regular, 500 medium, 700 bold), upright. */
    public static Typeface typefaceForWeight(int weight) {
        return Typeface.create(Typeface.DEFAULT, weight, false);
    }
}
