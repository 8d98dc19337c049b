/*
 * Wraps children into left-to-right rows inside the padded width, using one spacing value both as
 * the gap between children and as the gap between rows. onMeasure and onLayout walk the children
 * with the same wrap test, so the height reported by measuring matches where onLayout later places
 * each child.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// Places children in rows and starts a new row when the next child does not fit.
public final class FlowLayout2 extends ViewGroup {
    public final int spacing;
    public List items;

    public FlowLayout2(Context context) {
        super(context);
        // Converted from 8 dp to pixels once per instance and used for both gaps.
        this.spacing = SharedUtils.dpToPx(context, 8);
        this.items = java.util.Collections.EMPTY_LIST;
        // 8 is View.GONE, so the layout starts hidden and takes no space until its visibility
        // changes.
        setVisibility(8);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // The x > left-padding test keeps the first child of every row in place even when it
            // is wider than the row, so an oversized child gets a row of its own instead of
            // leaving an empty row above it.
            if (x > getPaddingLeft() && childAt.getMeasuredWidth() + x > getWidth() - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + this.spacing;
                rowHeight = 0;
            }
            childAt.layout(x, y, childAt.getMeasuredWidth() + x, childAt.getMeasuredHeight() + y);
            x += childAt.getMeasuredWidth() + this.spacing;
            rowHeight = Math.max(rowHeight, childAt.getMeasuredHeight());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int availableWidth = (size - getPaddingRight()) - getPaddingLeft();
        if (availableWidth < 0) {
            availableWidth = 0;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, which caps each child at the padded width;
            // a height spec of 0 is UNSPECIFIED.
            childAt.measure(MeasureSpec.makeMeasureSpec(availableWidth, Integer.MIN_VALUE), 0);
            if (x > getPaddingLeft() && childAt.getMeasuredWidth() + x > size - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + this.spacing;
                rowHeight = 0;
            }
            x += childAt.getMeasuredWidth() + this.spacing;
            rowHeight = Math.max(rowHeight, childAt.getMeasuredHeight());
        }
        // The height is the last row's top plus that row's tallest child plus the bottom padding;
        // for example, rows 40 px and 30 px tall with 8 px spacing and no padding give 40 + 8 + 30
        // = 78. The width is always the spec size.
        setMeasuredDimension(size, resolveSize(getPaddingBottom() + y + rowHeight, heightMeasureSpec));
    }
}
