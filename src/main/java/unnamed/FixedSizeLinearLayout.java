/*
 * LinearLayout that caps its measured width at a fixed value by rewriting the width spec before
 * the normal measure pass runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class FixedSizeLinearLayout extends LinearLayout {
    public final int fixedSize;

    public FixedSizeLinearLayout(Context context, int fixedSize) {
        super(context);
        this.fixedSize = fixedSize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int fixedSize = this.fixedSize;
        // An unspecified spec (mode 0) becomes AT_MOST fixedSize. Other modes keep their mode with
        // the size capped, so EXACTLY 500 with fixedSize 300 becomes EXACTLY 300.
        super.onMeasure(mode == 0 ? View.MeasureSpec.makeMeasureSpec(fixedSize, Integer.MIN_VALUE) : View.MeasureSpec.makeMeasureSpec(Math.min(size, fixedSize), mode), heightMeasureSpec);
    }
}
