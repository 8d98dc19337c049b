/*
 * Item decoration for a ChatsRecyclerView that draws a thin line above each item whose type
 * matches the item before it. getItemOffsets reserves dividerHeight pixels at the top of such
 * items, and onDraw paints a rectangle into that gap, so both methods must use the same position
 * test to stay aligned. Ordinary rows get a line inset by 80 dp on the start side, while section
 * headers get a full-width line.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.miledex.android.R;
import org.miledex.android.ui.ChatsActivity;

public final class DividerDecoration extends DecorationBase {
   public final int startInset;
   public final int dividerHeight;
   public final Paint dividerPaint;

   public DividerDecoration(ChatsActivity activity) {
      this.startInset = SharedUtils.dpToPx(activity, 80);
      // Clamped to at least 1 pixel in case converting 1 dp yields 0, which would hide the line.
      this.dividerHeight = Math.max(1, SharedUtils.dpToPx(activity, 1));
      Paint paint = new Paint();
      paint.setColor(activity.getColor(R.color.ql_outline_variant));
      paint.setStyle(Paint.Style.FILL);
      this.dividerPaint = paint;
   }

   @Override
   public final void getItemOffsets(Rect outRect, View view, ChatsRecyclerView parent, RecyclerState state) {
      BaseTimelineAdapter adapter = parent.getAdapter();
      ChatViewHolder vh = ChatsRecyclerView.getChildViewHolder(view);
      // -1 stands for a view whose holder or owner is missing. It fails the position > 0 test
      // below, as does the first item, so neither gets a divider.
      int position = -1;
      if (vh != null) {
         ChatsRecyclerView owner = vh.owner;
         if (owner != null) {
            position = owner.getPosition(vh);
         }
      }

      // A divider only separates consecutive items of the same type.
      if (adapter != null && position > 0 && position < adapter.getItemCount() && adapter.getItemType(position - 1) == adapter.getItemType(position)) {
         outRect.top = this.dividerHeight;
         return;
      }

      outRect.setEmpty();
   }

   @Override
   public final void onDraw(Canvas c, ChatsRecyclerView parent, RecyclerState state) {
      BaseTimelineAdapter adapter = parent.getAdapter();
      if (adapter != null) {
         int lineStart = this.startInset;
         int lineEnd;
         // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, so the inset moves to the right edge.
         // For example, with width 1080 and an inset of 200 px, the line spans 0 to 880 instead of
         // 200 to 1080.
         if (parent.getLayoutDirection() == 1) {
            lineEnd = parent.getWidth() - this.startInset;
            lineStart = 0;
         } else {
            lineEnd = parent.getWidth();
         }

         int childCount = parent.getChildCount();

         for(int index = 0; index < childCount; ++index) {
            View child = parent.getChildAt(index);
            ChatViewHolder vh = ChatsRecyclerView.getChildViewHolder(child);
            int position = -1;
            if (vh != null) {
               ChatsRecyclerView owner = vh.owner;
               if (owner != null) {
                  position = owner.getPosition(vh);
               }
            }

            if (position > 0 && position < adapter.getItemCount() && adapter.getItemType(position - 1) == adapter.getItemType(position)) {
               int end;
               int start;
               // Section headers get a full-width divider.
               if (child instanceof SectionHeaderView) {
                  end = parent.getWidth();
                  start = 0;
               } else {
                  end = lineEnd;
                  start = lineStart;
               }

               // Skips drawing when the parent is no wider than the inset, since end would then
               // not exceed start.
               if (end > start) {
                  // The rectangle fills the gap reserved by getItemOffsets, from dividerHeight
                  // above the child's top down to that top.
                  c.drawRect((float)start, (float)(child.getTop() - this.dividerHeight), (float)end, (float)child.getTop(), this.dividerPaint);
               }
            }
         }
      }

   }
}
