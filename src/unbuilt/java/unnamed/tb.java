/*
 * Static list helpers that return a shared empty list or a single-element list for small sizes and
 * can skip nulls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class tb extends AppUtils {
   public static int lastIndex(List list) {
      // Returns -1 for an empty list.
      return list.size() - 1;
   }

   public static List listOf(Object... elements) {
      // Non-empty input becomes a fixed-size Arrays.asList view over the array.
      return elements.length > 0 ? Arrays.asList(elements) : EmptyList.INSTANCE;
   }

   public static ArrayList listOfNotNull(Object... elements) {
      ArrayList result = new ArrayList();

      for (Object element : elements) {
         if (element != null) {
            result.add(element);
         }
      }

      return result;
   }

   public static final List simplifyList(List list) {
      // Lists of two or more elements are returned as the same instance.
      switch (list.size()) {
         case 0:
            return (List)EmptyList.INSTANCE;
         case 1:
            return (List)AppUtils.singletonList(list.get(0));
         default:
            return list;
      }
   }

   public static void throwIndexOverflow() {
      throw new ArithmeticException("Index overflow has happened.");
   }
}
