/*
 * Abstract base that holds an insertion-ordered map of extras. Equality, hashing and text form
 * depend only on that map, so instances of different subclasses with equal map contents compare
 * equal.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class CreationExtras {
   public final LinkedHashMap extras;

   public CreationExtras() {
      LinkedHashMap map = new LinkedHashMap();
      this.extras = map;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof CreationExtras) {
         LinkedHashMap otherExtras = ((CreationExtras)other).extras;
         if (this.extras.equals(otherExtras)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.extras.hashCode();
   }

   @Override
   public final String toString() {
      return "CreationExtras(extras=" + this.extras + ')';
   }
}
