/*
 * Answers geometry questions along one axis for a layout manager, choosing the horizontal or
 * vertical branch in every method from the orientation byte set at construction. Child-view
 * methods read the view's FullWidthLayoutParams margins and decorInsets together with its measured
 * size or laid-out edges. Container methods read width, height, paddings and two plain fields of
 * the LayoutManagerBase taken from the inherited layoutManager field. The decorated methods have
 * the layout manager fill the inherited tmpRect, then read one edge of it, and offsetChildren
 * hands scrolling shifts back to the layout manager. Each child-view method casts
 * getLayoutParams() to FullWidthLayoutParams, so a child with another params type throws
 * ClassCastException.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Orientation 0 answers with horizontal values (left, right, width, paddingLeft/Right); every
 * other byte value falls to the vertical branch (top, bottom, height, paddingTop/Bottom). The
 * helper keeps no state per view, so one instance serves every child.
 */
public final class AxisOrientationHelper extends SchemaDelegate {
    /**
     * Public and final, so the axis is fixed for the life of the helper; moving to the other axis
     * means building a new helper, not changing this value.
     */
    public final byte orientation;

    /**
     * The layout manager goes to the superclass; the container methods below later read the
     * inherited layoutManager field and cast it to LayoutManagerBase, so that field must hold one.
     */
    public AxisOrientationHelper(LayoutManagerBase layoutManagerBase, byte orientation) {
        super(layoutManagerBase);
        this.orientation = orientation;
    }

    /**
     * Returns the far edge of the child's margin box on the axis, built from the laid-out right or
     * bottom position. The value is only meaningful after the view has been laid out, since before
     * that its edges are still 0.
     */
    @Override
    public final int getViewStart(View view) {
        byte orientation = this.orientation;
        switch (orientation) {
            case 0:
                FullWidthLayoutParams layoutParams = (FullWidthLayoutParams) view.getLayoutParams();
                // Right edge plus right decoration inset plus right margin. For example, right
                // 200, inset 4 and margin 8 give 212.
                return view.getRight() + ((FullWidthLayoutParams) view.getLayoutParams()).decorInsets.right + layoutParams.rightMargin;
            default:
                FullWidthLayoutParams layoutParams2 = (FullWidthLayoutParams) view.getLayoutParams();
                // Vertical case of the same sum. For example, bottom 300, inset 2 and margin 6
                // give 308.
                return view.getBottom() + ((FullWidthLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams2.bottomMargin;
        }
    }

    /**
     * Returns the full space the child takes on the axis, including both margins and both insets.
     * It uses measured size rather than edge positions, so it is valid after measure, even before
     * layout.
     */
    @Override
    public final int getViewEnd(View view) {
        byte orientation = this.orientation;
        switch (orientation) {
            case 0:
                FullWidthLayoutParams layoutParams = (FullWidthLayoutParams) view.getLayoutParams();
                Rect rect = ((FullWidthLayoutParams) view.getLayoutParams()).decorInsets;
                // Sums margins, decoration insets and measured width on both sides. For example, 8
                // + 4 + 100 + 4 + 8 = 124.
                return layoutParams.leftMargin + rect.left + view.getMeasuredWidth() + rect.right + layoutParams.rightMargin;
            default:
                FullWidthLayoutParams layoutParams2 = (FullWidthLayoutParams) view.getLayoutParams();
                Rect rect2 = ((FullWidthLayoutParams) view.getLayoutParams()).decorInsets;
                // Vertical counterpart. For example, 6 + 2 + 50 + 2 + 6 = 66.
                return layoutParams2.topMargin + rect2.top + view.getMeasuredHeight() + rect2.bottom + layoutParams2.bottomMargin;
        }
    }

    /**
     * Reads the cross axis: orientation 0 sums the vertical margins, insets and measured height,
     * and every other value sums the horizontal ones, the reverse of the branches in getViewEnd.
     * For example, with orientation 0, margins of 6, insets of 2 and height 50, the result is 66.
     */
    @Override
    public final int getViewMeasurement(View view) {
        byte orientation = this.orientation;
        switch (orientation) {
            case 0:
                FullWidthLayoutParams layoutParams = (FullWidthLayoutParams) view.getLayoutParams();
                Rect rect = ((FullWidthLayoutParams) view.getLayoutParams()).decorInsets;
                return layoutParams.topMargin + rect.top + view.getMeasuredHeight() + rect.bottom + layoutParams.bottomMargin;
            default:
                FullWidthLayoutParams layoutParams2 = (FullWidthLayoutParams) view.getLayoutParams();
                Rect rect2 = ((FullWidthLayoutParams) view.getLayoutParams()).decorInsets;
                return layoutParams2.leftMargin + rect2.left + view.getMeasuredWidth() + rect2.right + layoutParams2.rightMargin;
        }
    }

    @Override
    public final int getViewMeasurementOther(View view) {
        byte orientation = this.orientation;
        switch (orientation) {
            case 0:
                FullWidthLayoutParams layoutParams = (FullWidthLayoutParams) view.getLayoutParams();
                // Left edge minus left inset and left margin, so the margin box begins here. For
                // example, left 50, inset 4 and margin 8 give 38.
                return view.getLeft() - ((FullWidthLayoutParams) view.getLayoutParams()).decorInsets.left - layoutParams.leftMargin;
            default:
                FullWidthLayoutParams layoutParams2 = (FullWidthLayoutParams) view.getLayoutParams();
                // Vertical leading edge. For example, top 120, inset 2 and margin 6 give 112.
                return view.getTop() - ((FullWidthLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams2.topMargin;
        }
    }

    /**
     * Returns the layout manager's raw width or height field, with no padding taken away.
     */
    @Override
    public final int getStartAfterPadding() {
        LayoutManagerBase layoutManager;
        byte orientation = this.orientation;
        Object obj = this.layoutManager;
        switch (orientation) {
            case 0:
                layoutManager = (LayoutManagerBase) obj;
                return layoutManager.width;
            default:
                layoutManager = (LayoutManagerBase) obj;
                return layoutManager.height;
        }
    }

    @Override
    public final int getEndAfterPadding() {
        byte orientation = this.orientation;
        Object obj = this.layoutManager;
        switch (orientation) {
            case 0:
                // Width minus right padding only. For example, 400 − 16 = 384.
                return ((LayoutManagerBase) obj).width - ((LayoutManagerBase) obj).getPaddingRight();
            default:
                // Height minus bottom padding, for example 800 − 24 = 776. The leading padding is
                // not subtracted, so the result is an end coordinate, not a size.
                return ((LayoutManagerBase) obj).height - ((LayoutManagerBase) obj).getPaddingBottom();
        }
    }

    /**
     * Leading padding, read through the layout manager's getPaddingLeft or getPaddingTop accessor.
     */
    @Override
    public final int getStartPadding() {
        LayoutManagerBase layoutManager;
        byte orientation = this.orientation;
        Object obj = this.layoutManager;
        switch (orientation) {
            case 0:
                layoutManager = (LayoutManagerBase) obj;
                return layoutManager.getPaddingLeft();
            default:
                layoutManager = (LayoutManagerBase) obj;
                return layoutManager.getPaddingTop();
        }
    }

    /**
     * Returns the layout manager's paddingEnd field for orientation 0 and its totalSpace field
     * otherwise. getTotalSpace reads the same two fields with the branches reversed, so for either
     * orientation the two methods between them return both fields.
     */
    @Override
    public final int getEndPadding() {
        byte orientation = this.orientation;
        Object obj = this.layoutManager;
        switch (orientation) {
            case 0:
                return ((LayoutManagerBase) obj).paddingEnd;
            default:
                return ((LayoutManagerBase) obj).totalSpace;
        }
    }

    @Override
    public final int getTotalSpace() {
        byte orientation = this.orientation;
        Object obj = this.layoutManager;
        switch (orientation) {
            case 0:
                return ((LayoutManagerBase) obj).totalSpace;
            default:
                return ((LayoutManagerBase) obj).paddingEnd;
        }
    }

    /**
     * Trailing padding, right or bottom, read through the layout manager's accessors rather than a
     * stored field.
     */
    @Override
    public final int getTotalSpaceChange() {
        LayoutManagerBase layoutManager;
        byte orientation = this.orientation;
        Object obj = this.layoutManager;
        switch (orientation) {
            case 0:
                layoutManager = (LayoutManagerBase) obj;
                return layoutManager.getPaddingRight();
            default:
                layoutManager = (LayoutManagerBase) obj;
                return layoutManager.getPaddingBottom();
        }
    }

    @Override
    public final int getMode() {
        byte orientation = this.orientation;
        Object obj = this.layoutManager;
        switch (orientation) {
            case 0:
                // Width minus both paddings. For example, 400 − 16 − 16 = 368.
                return ((LayoutManagerBase) obj).width - ((LayoutManagerBase) obj).getPaddingRight() - ((LayoutManagerBase) obj).getPaddingLeft();
            default:
                // Height minus bottom and top padding, for example 800 − 24 − 24 = 752. The result
                // turns negative if the paddings together exceed the height.
                return ((LayoutManagerBase) obj).height - ((LayoutManagerBase) obj).getPaddingBottom() - ((LayoutManagerBase) obj).getPaddingTop();
        }
    }

    /**
     * Passes the child and the inherited tmpRect to getDecoratedBoundsWithMargins, then returns
     * the rect's right edge for orientation 0 and its bottom edge otherwise. The result is a
     * coordinate, not a width or height.
     */
    @Override
    public final int getDecoratedMeasurement(View view) {
        LayoutManagerBase layoutManager;
        Rect rect;
        byte orientation = this.orientation;
        // tmpRect is one shared Rect that getDecoratedBoundsWithMargins overwrites on every call.
        // Read the edge before the next measurement runs.
        Object obj2 = this.tmpRect;
        Object obj3 = this.layoutManager;
        switch (orientation) {
            case 0:
                layoutManager = (LayoutManagerBase) obj3;
                rect = (Rect) obj2;
                layoutManager.getDecoratedBoundsWithMargins(view, rect);
                return rect.right;
            default:
                layoutManager = (LayoutManagerBase) obj3;
                rect = (Rect) obj2;
                layoutManager.getDecoratedBoundsWithMargins(view, rect);
                return rect.bottom;
        }
    }

    @Override
    public final int getDecoratedMeasurementOther(View view) {
        LayoutManagerBase layoutManager;
        Rect rect;
        byte orientation = this.orientation;
        Object obj2 = this.tmpRect;
        Object obj3 = this.layoutManager;
        switch (orientation) {
            case 0:
                layoutManager = (LayoutManagerBase) obj3;
                rect = (Rect) obj2;
                layoutManager.getDecoratedBoundsWithMargins(view, rect);
                // Same fill as the decorated measurement above, but this reads the leading edge
                // (left or top) instead of the trailing one.
                return rect.left;
            default:
                layoutManager = (LayoutManagerBase) obj3;
                rect = (Rect) obj2;
                layoutManager.getDecoratedBoundsWithMargins(view, rect);
                // For every non-zero orientation, this is the top edge of the rect just filled.
                return rect.top;
        }
    }

    /**
     * Delegates to the layout manager's horizontal or vertical offset method. Nothing here checks
     * the amount, so zero is passed through as well.
     */
    @Override
    public final void offsetChildren(int amount) {
        LayoutManagerBase layoutManager;
        byte orientation = this.orientation;
        Object obj = this.layoutManager;
        switch (orientation) {
            case 0:
                layoutManager = (LayoutManagerBase) obj;
                // Positive amounts shift every child right; negative amounts shift them left.
                layoutManager.offsetChildrenHorizontal(amount);
                break;
            default:
                layoutManager = (LayoutManagerBase) obj;
                // Positive amounts shift every child down; negative amounts shift them up.
                layoutManager.offsetChildrenVertical(amount);
                break;
        }
    }
}
