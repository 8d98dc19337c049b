/*
 * Flattens one of a ListHolder's two lists, chosen by kind: 0 selects primaryList and any other
 * value selects secondaryList. It calls a() on each element and collects the resulting lists into
 * a new ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListFlattener implements yq {
   public final byte kind;
   public final ListHolder holder;

   public ListFlattener(ListHolder holder, byte kind) {
      this.kind = kind;
      this.holder = holder;
   }

   @Override
   public final Object a() {
      EmptyList emptyList = EmptyList.INSTANCE;
      byte kind = this.kind;
      ListHolder holder = this.holder;
      switch (kind) {
         case 0: {
            List list = holder.primaryList;
            ArrayList result = new ArrayList();
            int count = list.size();
            for (int i = 0; i < count; ++i) {
               List inner = (List)((yq)list.get(i)).a();
               ListUtil.appendAll(inner, result);
            }
            // The source list is replaced with EmptyList.INSTANCE after flattening, so a later
            // call on the same holder walks that empty list instead of the original elements.
            holder.primaryList = emptyList;
            return result;
         }
         default: {
            List list = holder.secondaryList;
            ArrayList result = new ArrayList();
            int count = list.size();
            for (int i = 0; i < count; ++i) {
               List inner = (List)((yq)list.get(i)).a();
               ListUtil.appendAll(inner, result);
            }
            holder.secondaryList = emptyList;
            return result;
         }
      }
   }
}
