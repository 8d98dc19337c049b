/*
 * Lays out its children in wrapping lines. onMeasure walks the visible children, starts a new line
 * whenever the next one would pass the inner width, and sums line heights plus 8 dp gaps. onLayout
 * repeats the same fit test against the final bounds, shifts each line by the horizontal gravity
 * and centres each child vertically in its line. GONE children take no space and add no gap.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Buttons side by side with an 8 dp gap, wrapping onto further lines (8 dp apart) when they do
 * not fit; each line is placed by the horizontal part of gravity (start, centre or end). The
 * username card and the update strip hold their buttons in it.
 */
public final class ButtonRow extends ViewGroup {
    public final int gravity;
    public final int gap;

    // defaults: the bits of the optional arguments the callers leave to their default.
    public ButtonRow(Context context, int gravity, int unused, int defaults) {
        super(context);
        this.gravity = gravity;
        this.gap = SharedUtils.dpToPx(context, 8);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inner width after padding; with an UNSPECIFIED spec the limit is Integer.MAX_VALUE, so
        // every child stays on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may take up to the full inner width and any height; Math.max keeps the
            // size from going negative when padding exceeds the spec.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = child.getMeasuredWidth();
            // A line breaks only when it already holds a child, so a child wider than maxWidth
            // still gets a line of its own. Example: maxWidth 200, gap 8, widths 120 then 80 give
            // 120 + 8 + 80 = 208, so 80 opens a second line; widest is 120, height is the two line
            // heights plus 8.
            if (lineWidth > 0 && lineWidth + gap + width > maxWidth) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight + gap;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? gap : 0) + width;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Closes the last line; with no visible children both totals stay 0 and only padding
        // remains.
        widest = Math.max(widest, lineWidth);
        height += lineHeight;
        // resolveSize bounds the wanted size by the parent's spec, so an AT_MOST or EXACTLY width
        // overrides the measured line width.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When available equals onMeasure's maxWidth, the same fit test below yields the same
        // lines as measuring did.
        int available = right - left - getPaddingLeft() - getPaddingRight();
        // getAbsoluteGravity turns START and END into LEFT or RIGHT for the layout direction, so
        // END in a right-to-left layout lines up on the left.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int y = getPaddingTop();
        int start = 0;
        int count = getChildCount();
        while (start < count) {
            // One line: the children that fit, then they are placed by gravity.
            int end = start;
            int lineWidth = 0;
            int lineHeight = 0;
            // GONE children still advance end, so they fall inside the line's index range and are
            // skipped again when placing.
            while (end < count) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int width = child.getMeasuredWidth();
                    if (lineWidth > 0 && lineWidth + gap + width > available) {
                        break;
                    }
                    lineWidth += (lineWidth > 0 ? gap : 0) + width;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                end++;
            }
            int x = getPaddingLeft();
            if (horizontal == Gravity.RIGHT) {
                x += available - lineWidth;
            } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
                // Centring splits the free space: available 300 and lineWidth 200 put the first
                // child 50 px after the left padding.
                x += (available - lineWidth) / 2;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // A child shorter than the line's tallest one is centred vertically within that
                // line height.
                int childTop = y + (lineHeight - child.getMeasuredHeight()) / 2;
                child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + gap;
            }
            // The same gap separates lines; after the last line the value of y is not read again.
            y += lineHeight + gap;
            start = end;
        }
    }
}
