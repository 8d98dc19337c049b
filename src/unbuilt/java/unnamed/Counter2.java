/*
 * Abstract counter whose increment writes getCount() plus one through setValue.
 */
package unnamed;

public abstract class Counter2 {
   public static void increment(Counter2 counter) {
      counter.setValue(counter.getCount() + 1);
   }

   public abstract int getCount();
   public abstract Object getValue();
   public abstract void setValue(int i);
}
