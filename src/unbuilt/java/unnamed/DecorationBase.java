package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Base for decorations of list items. By default it draws nothing and reserves no space.
 */
public abstract class DecorationBase {
    
    /**
     * Draw decoration content for the list.
     * 
     * @param c Canvas to draw on
     * @param parent The list view
     * @param state Current list state
     */
    public void onDraw(Canvas c, ChatsRecyclerView parent, RecyclerState state) {}
    
    /**
     * Draw decoration content over the items.
     * 
     * @param c Canvas to draw on
     */
    public void onDrawOver(Canvas c) {}
    
    /**
     * Provide offset bounds for the item.
     * Used to reserve space for decorations like separators.
     * 
     * @param outRect Rect to populate with offsets
     * @param view The item view
     * @param parent The list view
     * @param state Current list state
     */
    public void getItemOffsets(Rect outRect, View view, ChatsRecyclerView parent, RecyclerState state) {
        ((FullWidthLayoutParams) view.getLayoutParams()).viewHolder.getLayoutPosition();
        // Each item's layout params must be FullWidthLayoutParams, or the cast above throws. No
        // space is reserved on any side.
        outRect.set(0, 0, 0, 0);
    }
}
