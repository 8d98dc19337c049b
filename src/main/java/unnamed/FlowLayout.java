/*
 * Wraps its visible children into rows no wider than a cap and stacks the rows top to bottom.
 * onMeasure measures each child against that cap and fills rows greedily. Each row is an
 * ItemWindow holding its views, its total width in offset and its tallest height in length, and
 * the rows are stored in rows. onLayout reads those stored rows to place each child, centering it
 * vertically in its row, so it depends on a preceding measure pass.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class FlowLayout extends ViewGroup {
    // Lines up each row against the end edge instead of the start edge.
    public boolean alignToEnd;
    /**
     * Content-width cap, excluding padding; the parent's width can only lower it, never raise it.
     */
    public final int maxWidth;
    /**
     * ItemWindow rows, cleared and refilled by each onMeasure and read by onLayout.
     */
    public final ArrayList rows;
    /**
     * Gap used horizontally between items of a row and vertically between rows.
     */
    public final int spacing;

    public FlowLayout(Context context, int i, int i2) {
        super(context);
        maxWidth = i;
        spacing = i2;
        rows = new ArrayList();
        // Clipping is turned off so children may draw outside their own bounds and over the
        // padding area.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        boolean z2;
        int i5 = i3 - i;
        // Layout direction 1 is right-to-left, which mirrors the horizontal walk below.
        if (getLayoutDirection() == 1) {
            z2 = true;
        } else {
            z2 = false;
        }
        int paddingTop = getPaddingTop();
        Iterator it = rows.iterator();
        int i6 = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i7 = i6 + 1;
            // The index only goes negative if the row counter overflows, in which case
            // throwIndexOverflow is called.
            if (i6 >= 0) {
                ItemWindow itemWindow = (ItemWindow) next;
                int i8 = spacing;
                // Spacing goes before every row but the first, so n rows get n-1 gaps, matching
                // the height summed in onMeasure.
                if (i6 > 0) {
                    paddingTop += i8;
                }
                if (!z2) {
                    int paddingLeft;
                    if (alignToEnd) {
                        // The cursor starts so the row ends at the inner right edge: with width
                        // 300, right padding 10 and row width 120, x starts at 170.
                        paddingLeft = i5 - getPaddingRight() - itemWindow.offset;
                    } else {
                        paddingLeft = getPaddingLeft();
                    }
                    Iterator it3 = itemWindow.items.iterator();
                    while (it3.hasNext()) {
                        View view2 = (View) it3.next();
                        int measuredWidth2 = view2.getMeasuredWidth();
                        int measuredHeight2 = view2.getMeasuredHeight();
                        // Centers the child in the row's tallest height: a 30-high child in a
                        // 50-high row gets a top offset of 10.
                        int i10 = (itemWindow.length - measuredHeight2) / 2;
                        view2.layout(paddingLeft, i10 + paddingTop, paddingLeft + measuredWidth2, i10 + paddingTop + measuredHeight2);
                        paddingLeft += measuredWidth2 + i8;
                    }
                } else {
                    int paddingRight;
                    if (alignToEnd) {
                        // Right-to-left with alignToEnd puts the row against the left inner edge,
                        // so the first child's right edge is paddingLeft plus the row width.
                        paddingRight = getPaddingLeft() + itemWindow.offset;
                    } else {
                        paddingRight = i5 - getPaddingRight();
                    }
                    Iterator it2 = itemWindow.items.iterator();
                    while (it2.hasNext()) {
                        View view = (View) it2.next();
                        int measuredWidth = view.getMeasuredWidth();
                        int measuredHeight = view.getMeasuredHeight();
                        int i9 = (itemWindow.length - measuredHeight) / 2;
                        // The cursor is a right edge here, so each child extends leftwards from
                        // it.
                        view.layout(paddingRight - measuredWidth, i9 + paddingTop, paddingRight, i9 + paddingTop + measuredHeight);
                        paddingRight -= measuredWidth + i8;
                    }
                }
                // The next row starts below this row's tallest child.
                paddingTop += itemWindow.length;
                i6 = i7;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        ArrayList arrayList = rows;
        // Starting from an empty list keeps rows from an earlier pass from being laid out again.
        arrayList.clear();
        int mode = View.MeasureSpec.getMode(i);
        int size = View.MeasureSpec.getSize(i);
        int i3 = maxWidth;
        // Mode 0 is UNSPECIFIED; any other mode narrows the cap to the parent's width minus
        // padding, clamped at 0.
        if (mode != 0) {
            int paddingRight = (size - getPaddingLeft()) - getPaddingRight();
            if (paddingRight < 0) {
                paddingRight = 0;
            }
            i3 = Math.min(i3, paddingRight);
        }
        // AT_MOST spec, so no child is asked to be wider than the cap.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(i3, Integer.MIN_VALUE);
        ItemWindow itemWindow = new ItemWindow(new ArrayList(), 0, 0);
        int childCount = getChildCount();
        // i4 accumulates the total content height and i6 the widest row.
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        while (i5 < childCount) {
            View childAt = getChildAt(i5);
            // Visibility 8 is GONE: such children take no width, height or spacing.
            if (childAt.getVisibility() != 8) {
                childAt.measure(makeMeasureSpec, 0);
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                int i7 = spacing;
                ArrayList arrayList2 = itemWindow.items;
                int rowWidth;
                if (arrayList2.isEmpty()) {
                    rowWidth = measuredWidth;
                } else {
                    rowWidth = itemWindow.offset + i7 + measuredWidth;
                }
                // A row wraps only when it already has an item, so the first item is always
                // accepted. With cap 100 and spacing 8, widths 40, 40 and 30 give a first row of
                // 88 (40+8+40). Because 88+8+30 is 126, the 30 starts a second row.
                if (!arrayList2.isEmpty() && rowWidth > i3) {
                    arrayList.add(itemWindow);
                    i6 = Math.max(i6, itemWindow.offset);
                    itemWindow = new ItemWindow(new ArrayList<View>(Arrays.asList(childAt)), measuredWidth, measuredHeight);
                } else {
                    arrayList2.add(childAt);
                    itemWindow.offset = rowWidth;
                    itemWindow.length = Math.max(itemWindow.length, measuredHeight);
                }
            }
            i5++;
        }
        // The last row is never closed inside the loop, so it is added here unless no child was
        // visible.
        if (!itemWindow.items.isEmpty()) {
            arrayList.add(itemWindow);
            i6 = Math.max(i6, itemWindow.offset);
        }
        if (!arrayList.isEmpty()) {
            for (Object obj : arrayList) {
                i4 += ((ItemWindow) obj).length;
            }
            // Adds one spacing for each gap between rows to the summed row heights.
            i4 += (arrayList.size() - 1) * spacing;
        }
        // resolveSize reconciles the padded content size with each parent spec, for example
        // clamping it under AT_MOST.
        setMeasuredDimension(View.resolveSize(getPaddingLeft() + i6 + getPaddingRight(), i), View.resolveSize(getPaddingTop() + i4 + getPaddingBottom(), i2));
    }
}
