/*
 * Computes a value lazily, once, with double-checked locking. The f80.o marker means unset, and
 * getValue runs the initializer under a lock on this object. The result is cached in a volatile
 * field.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazyImpl implements Serializable, mf0 {
   public volatile Object _value;
   public w20 initializer;
   public final Object lock;

   public SynchronizedLazyImpl(w20 initializer) {
      this.initializer = initializer;
      this._value = f80.o;
      this.lock = this;
   }

   public final boolean isInitialized() {
      return this._value != f80.o;
   }

   @Override
   public final Object getValue() {
      Object value;
      Object current = this._value;
      f80 uninitialized = f80.o;
      if (current != uninitialized) {
         return current;
      }
      synchronized (this.lock) {
         value = this._value;
         // This second check inside the lock stops a thread that lost the race from running the
         // initializer again.
         if (value == uninitialized) {
            w20 initializer = this.initializer;
            initializer.getClass();
            value = initializer.a();
            this._value = value;
            // Dropping the initializer after use lets whatever it captured be released.
            this.initializer = null;
         }
      }
      return value;
   }

   @Override
   public final String toString() {
      return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
   }
}
