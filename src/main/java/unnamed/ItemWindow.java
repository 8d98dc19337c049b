/*
 * Pairs a fixed item list with an offset and length that callers may reassign.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemWindow {
   public final ArrayList items;
   public int offset;
   public int length;

   public ItemWindow(ArrayList items, int offset, int length) {
      this.items = items;
      this.offset = offset;
      this.length = length;
   }
}
