/*
 * Read-only iterator that walks a Group key by key. Each key goes through the source's order
 * function and is turned into an inner iterator, whose elements are yielded in turn. Empty inner
 * iterators are skipped, so hasNext never reports true for one without elements. hasNext and next
 * share the state byte: prepareNext fills it, and next resets it so the following call looks
 * again.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FlatteningIterator implements Iterator, Cursor {
   public final MultiModeIterable source;
   public final Iterator baseIterator;
   public Iterator currentIterator;
   // 0 = not yet checked, 1 = next element ready, 2 = exhausted
   public byte state;

   public FlatteningIterator(MultiModeIterable source) {
      this.source = source;
      Group group = (Group)source.source;
      this.baseIterator = new KeyIterable(group);
   }

   /**
    * Keeps the current inner iterator while it has elements; otherwise pulls keys until one maps
    * to a non-empty iterator, or marks exhaustion and drops the reference.
    */
   public final boolean prepareNext() {
      if(this.currentIterator != null) {
         Iterator current = this.currentIterator;
         if(current.hasNext()) {
            this.state = 1;
            return true;
         }
      }

      Iterator next;
      do {
         if(!this.baseIterator.hasNext()) {
            this.state = 2;
            this.currentIterator = null;
            return false;
         }

         next = (Iterator)IterableIteratorReference.INSTANCE.invoke(((DispatchFunction)this.source.order).invoke(this.baseIterator.next()));
      } while(!next.hasNext());

      this.currentIterator = next;
      this.state = 1;
      return true;
   }

   @Override
   public final boolean hasNext() {
      byte state = this.state;
      boolean result;
      if(state == 1) {
         result = true;
      } else {
         result = false;
         if(state != 2) {
            result = this.prepareNext();
         }
      }

      return result;
   }

   @Override
   public final Object next() {
      byte state = this.state;
      if(state == 2) {
         throw new NoSuchElementException();
      } else {
         // next works without a prior hasNext: state 0 runs prepareNext first, while state 1 is
         // already prepared.
         if(state == 0 && !this.prepareNext()) {
            throw new NoSuchElementException();
         } else {
            this.state = 0;
            Iterator current = this.currentIterator;
            current.getClass();
            return current.next();
         }
      }
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
