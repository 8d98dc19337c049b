package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.miledex.android.R;

/**
 * One centred line of the timeline, by kind: 0 the date chip (a rounded chip), 1 a system line
 * (variant text), 2 the new-messages divider (the text between two rules).
 */
public final class TextViewHolderView extends LinearLayout {
    public final TextView textView;

    public TextViewHolderView(Context context, byte kind) {
        super(context);
        textView = new TextView(context);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int side = SharedUtils.dpToPx(context, 16);
        setPadding(side, SharedUtils.dpToPx(context, 8), side, SharedUtils.dpToPx(context, 8));
        textView.setGravity(Gravity.CENTER);
        switch (kind) {
            case 0:
                TextStyles.applyTextStyle(textView, TextStyle2.CAPTION, 500, R.color.ql_date_chip_text);
                textView.setPadding(SharedUtils.dpToPx(context, 12), SharedUtils.dpToPx(context, 4),
                        SharedUtils.dpToPx(context, 12), SharedUtils.dpToPx(context, 4));
                textView.setBackground(SharedUtils.createRoundedBackground(context, context.getColor(R.color.ql_date_chip),
                        SharedUtils.dpToPixels(context, 999.0f), 0, 0));
                addView(textView, new LayoutParams(-2, -2));
                break;
            case 1:
                TextStyles.applyTextStyle(textView, TextStyle2.CAPTION, 400, R.color.ql_on_surface_variant);
                addView(textView, new LayoutParams(0, -2, 1.0f));
                break;
            case 2:
                TextStyles.applyTextStyle(textView, TextStyle2.CAPTION, 500, R.color.ql_primary);
                addView(rule(context), new LayoutParams(0, Math.max(1, SharedUtils.dpToPx(context, 1)), 1.0f));
                LayoutParams textParams = new LayoutParams(-2, -2);
                textParams.setMarginStart(SharedUtils.dpToPx(context, 8));
                textParams.setMarginEnd(SharedUtils.dpToPx(context, 8));
                addView(textView, textParams);
                addView(rule(context), new LayoutParams(0, Math.max(1, SharedUtils.dpToPx(context, 1)), 1.0f));
                break;
            default:
                throw new IllegalStateException("kind " + kind + " is not a timeline line");
        }
    }

    private static View rule(Context context) {
        View rule = new View(context);
        rule.setBackgroundColor(context.getColor(R.color.ql_outline_variant));
        return rule;
    }
}
