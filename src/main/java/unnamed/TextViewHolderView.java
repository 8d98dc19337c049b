/*
 * Builds a full-width frame around one label text view, styled by the style byte. Style 1 gives a
 * centred, muted supporting line at most 300 dp wide, style 2 a full-width band on the primary
 * container colour, and any other value a centred chip on a rounded date-chip background. Callers
 * set the text through label.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.miledex.android.R;

public final class TextViewHolderView extends FrameLayout {

    public final TextView label;

    public TextViewHolderView(Context context, byte style) {
        super(context);
        // Every branch, default included, must assign the final label exactly once, so a new style
        // needs a case that does so.
        switch (style){
            case 1:
                TextView textView2 = new TextView(context);
                label = textView2;

                setPadding(
                        DimenUtils.dp(context, 10),
                        DimenUtils.dp(context, 4),
                        DimenUtils.dp(context, 10),
                        DimenUtils.dp(context, 4)
                );
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each style spans its parent's
                // width and wraps its height.
                setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                setClickable(false);
                setFocusable(false);

                TextStyles.applyTextStyle(textView2, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
                textView2.setMaxWidth(DimenUtils.dp(context, 300));
                // 17 is Gravity.CENTER, which centres the text lines inside the label.
                textView2.setGravity(17);
                textView2.setClickable(false);
                textView2.setFocusable(false);

                // Wrapping content with centre gravity keeps the narrower label in the middle of
                // the wide frame.
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2, 17);
                addView(textView2, params2);
                break;

            case 2:
                TextView textView3 = new TextView(context);
                label = textView3;

                setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                setPadding(0, DimenUtils.dp(context, 8), 0, DimenUtils.dp(context, 8));
                setClickable(false);
                setFocusable(false);

                TextStyles.applyTextStyle(textView3, TextStyle2.SUPPORTING, 500, R.color.ql_on_primary_container);
                textView3.setBackgroundColor(context.getColor(R.color.ql_primary_container));
                textView3.setPadding(
                        DimenUtils.dp(context, 10),
                        DimenUtils.dp(context, 4),
                        DimenUtils.dp(context, 10),
                        DimenUtils.dp(context, 4)
                );
                textView3.setGravity(17);
                textView3.setClickable(false);
                textView3.setFocusable(false);

                // Here the label fills the width, so its background colour forms a full-width
                // band.
                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(-1, -2);
                addView(textView3, params3);
                break;

            default:
                TextView textView4 = new TextView(context);
                label = textView4;

                // Unlike the other two styles, this one does not turn off clicking or focus.
                setPadding(0, DimenUtils.dp(context, 8), 0, DimenUtils.dp(context, 8));
                setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

                TextStyles.applyTextStyle(textView4, TextStyle2.SUPPORTING, 500, R.color.ql_date_chip_text);
                // Dropping font padding keeps the chip's height to the text plus its vertical
                // padding.
                textView4.setIncludeFontPadding(false);
                textView4.setPadding(
                        DimenUtils.dp(context, 12),
                        DimenUtils.dp(context, 4),
                        DimenUtils.dp(context, 12),
                        DimenUtils.dp(context, 4)
                );
                textView4.setBackground(DimenUtils.roundedRect(context, context.getColor(R.color.ql_date_chip),
                        DimenUtils.dpFloat(context, 15.0f), 0, 0));
                FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(-2, -2, 17);
                addView(textView4, params4);
                break;
        }
    }
}
