/*
 * onMeasure picks the column count and stores it in columns, and onLayout reads that field to
 * place each child in row-major order, so a layout pass relies on the measure pass before it.
 * Every child is measured and laid out as an exact cellSize square.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A custom [ViewGroup] that arranges its children as fixed-size square cells in a grid.
 * The column count follows from the available width and is balanced across the rows;
 * a single full row is spread over the width, other rows are centered.
 */
public final class CellGridLayout extends ViewGroup {
    public final int cellSize;
    public final int spacing;
    /**
     * Set by onMeasure; the initial 1 only matters if layout runs before any measure.
     */
    public int columns;

    public CellGridLayout(Context context) {
        super(context);
        cellSize = SharedUtils.dpToPx(context, 48);
        spacing = SharedUtils.dpToPx(context, 8);
        columns = 1;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int col = i % columns;
            int rowStart = row * columns;
            int remaining = getChildCount() - rowStart;
            int actualColumns = Math.min(columns, remaining);
            
            int left;
            // Only when every child fits in one row and there are at least two do the cells spread
            // from edge to edge: 3 cells of 48px in 300px start at 0, 126 and 252.
            if (actualColumns == getChildCount() && actualColumns > 1) {
                left = (availableWidth - cellSize) * col / (actualColumns - 1);
            } else {
                // Any other row, including a shorter last row where actualColumns is the remaining
                // count, is centered with fixed spacing.
                int totalRowWidth = actualColumns * cellSize + (actualColumns - 1) * spacing;
                int extraSpace = availableWidth - totalRowWidth;
                left = extraSpace / 2 + col * (cellSize + spacing);
            }
            
            left += getPaddingLeft();
            int top = row * (cellSize + spacing) + getPaddingTop();
            View childView = getChildAt(i);
            childView.layout(left, top, left + cellSize, top + cellSize);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width puts every child in one row with gaps between them; resolveSize lets
        // the parent's spec cap or replace it.
        int availableWidth = getPaddingLeft() + getPaddingRight() + (cellSize * getChildCount()) + (spacing * Math.max(0, getChildCount() - 1));
        int measuredWidth = View.resolveSize(availableWidth, widthMeasureSpec);
        int innerWidth = Math.max(0, measuredWidth - getPaddingLeft() - getPaddingRight());

        // Adding one spacing to the width counts n cells with n-1 gaps: with 300px inside, 48px
        // cells and 8px gaps, (300+8)/56 gives 5 columns, and never fewer than 1.
        int newColumns = Math.max(1, (innerWidth + spacing) / (cellSize + spacing));
        int rows = (getChildCount() + newColumns - 1) / newColumns;
        // Columns are then balanced over the rows: 7 children with 5 columns give 2 rows, and
        // (7+1)/2 makes 4 columns, so the rows hold 4 and 3 instead of 5 and 2. With no children
        // rows is 0 and columns falls back to 1.
        columns = rows == 0 ? 1 : (getChildCount() + rows - 1) / rows;

        int cellSpec = View.MeasureSpec.makeMeasureSpec(cellSize, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.measure(cellSpec, cellSpec);
        }

        int requiredHeight = getPaddingTop() + getPaddingBottom() + (cellSize * rows) + (spacing * Math.max(0, rows - 1));
        int measuredHeight = View.resolveSize(requiredHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
