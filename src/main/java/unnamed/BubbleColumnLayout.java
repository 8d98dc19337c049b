package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The message bubble's column: a LinearLayout never wider than maxWidth (nor than its parent
 * allows). owner is the message row that holds it.
 */
public final class BubbleColumnLayout extends LinearLayout {
    public final View owner;
    public final int maxWidth;

    public BubbleColumnLayout(Context context, View owner, int maxWidth) {
        super(context);
        this.owner = owner;
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxWidth : Math.min(size, maxWidth);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST), heightMeasureSpec);
    }
}
