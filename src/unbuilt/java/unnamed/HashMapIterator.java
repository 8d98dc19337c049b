/*
 * Walks the slots of a dj0 map from index 0 up to its h bound, skipping slots whose e entry is
 * negative. Each step checks the map's j counter against a snapshot, moves past the returned slot,
 * then skips ahead, so hasNext needs only a bound check. remove deletes the last returned slot
 * through the map and refreshes the snapshot so iteration can go on.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the live slots of a {@link dj0}; {@code kind} selects what each step returns.
 */
public final class HashMapIterator implements Iterator, hf0 {

   public final byte kind;

   public final dj0 map;

   public int index;

   public int lastReturned;

   public int expectedModCount;

   public HashMapIterator(dj0 map, byte kind) {
      this.kind = kind;
      map.getClass();
      this.map = map;
      this.lastReturned = -1;
      this.expectedModCount = map.j;
      skipRemoved();
   }

   public final void checkForComodification() {
      if (this.map.j != this.expectedModCount) {
         throw new ConcurrentModificationException();
      }
   }

   public final void skipRemoved() {
      while (true) {
         int i = this.index;
         dj0 source = this.map;
         // A negative e entry marks a slot to skip; the loop stops at the first nonnegative entry
         // or at h.
         if (i >= source.h || source.e[i] >= 0) {
            return;
         } else {
            this.index = i + 1;
         }
      }
   }

   @Override
   public final boolean hasNext() {
      return this.index < this.map.h;
   }

   @Override
   public final Object next() {
      // Kind 0 returns a cj0 entry for the slot, kind 1 the key from c, and any other kind the
      // value from d.
      switch (this.kind) {
         case 0:
            checkForComodification();
            int i = this.index;
            dj0 source = this.map;
            if (i >= source.h) {
               throw new NoSuchElementException();
            }
            this.index = i + 1;
            this.lastReturned = i;
            cj0 entry = new cj0(source, i);
            skipRemoved();
            return entry;
         case 1:
            checkForComodification();
            int i2 = this.index;
            dj0 source2 = this.map;
            if (i2 >= source2.h) {
               throw new NoSuchElementException();
            }
            this.index = i2 + 1;
            this.lastReturned = i2;
            Object key = source2.c[i2];
            skipRemoved();
            return key;
         default:
            checkForComodification();
            int i3 = this.index;
            dj0 source3 = this.map;
            if (i3 >= source3.h) {
               throw new NoSuchElementException();
            }
            this.index = i3 + 1;
            this.lastReturned = i3;
            Object[] values = source3.d;
            values.getClass();
            Object obj = values[this.lastReturned];
            skipRemoved();
            return obj;
      }
   }

   @Override
   public final void remove() {
      checkForComodification();
      // lastReturned is -1 before the first next and after each remove, so a second remove in a
      // row goes to qx.m instead of deleting.
      if (this.lastReturned == -1) {
         qx.m("Call next() before removing element from the iterator.");
         return;
      }
      dj0 source = this.map;
      source.c();
      source.k(this.lastReturned);
      this.lastReturned = -1;
      // Taking the new j after k keeps this iterator's own removal from counting as a concurrent
      // change.
      this.expectedModCount = source.j;
   }
}
