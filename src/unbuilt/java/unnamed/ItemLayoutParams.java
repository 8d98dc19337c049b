/*
 * Layout params that carry an item's index and span on top of FullWidthLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ItemLayoutParams extends FullWidthLayoutParams {

    public int index;
    public int span;

    public ItemLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ItemLayoutParams(int width, int height) {
        super(width, height);
        // -1 marks an index that has not been assigned yet
        index = -1;
        // Only the width and height constructor sets index to -1 and span to 0; the other
        // constructors leave both at Java's default of 0.
        span = 0;
    }

    public ItemLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ItemLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
