/*
 * Iterates int values from first to last in steps of step, in either direction, and rejects
 * removal. An empty range starts finished.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator, ReadOnlyMarker {
   public final int step;
   public final int finalElement;
   public boolean hasMore;
   public int nextValue;

   public IntRangeIterator(int first, int last, int step) {
      this.step = step;
      this.finalElement = last;
      boolean notEmpty = false;
      // The range is empty when the step moves away from last, for example 5 to 1 with step 1.
      if (step > 0 ? first <= last : first >= last) {
         notEmpty = true;
      }

      this.hasMore = notEmpty;
      this.nextValue = !notEmpty ? last : first;
   }

   @Override
   public final boolean hasNext() {
      return this.hasMore;
   }

   @Override
   public final Object next() {
      return nextInt();
   }

   public final int nextInt() {
      int value = this.nextValue;
      // Reaching finalElement returns it once, then later calls throw. For 1, 7 and step 3 this
      // yields 1, 4 and 7. last must be reachable from first in whole steps.
      if (value == finalElement) {
         if (!hasMore) {
            throw new NoSuchElementException();
         }

         hasMore = false;
         return value;
      }

      this.nextValue = step + value;
      return value;
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
