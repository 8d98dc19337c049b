/*
 * A read-only iterator whose elements come one at a time from a subclass's computeNext. hasNext
 * and next preset state to 3 before each computeNext call. They then treat state 1 as an element
 * stored in value and state 2 as exhausted. A call that sets neither leaves the iterator failed,
 * and hasNext then returns false.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractIterator implements Iterator, ReadOnlyMarker {
    // 0: not ready, 1: ready, 2: done, 3: failed
    public byte state;
    public Object value;

    public abstract void computeNext();

    @Override
    public final boolean hasNext() {
        byte state = this.state;
        // A pending element (state 1) answers true without computing again, so repeated hasNext
        // calls never skip elements.
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    return false;
                }
                AbstractIteratorKt.warn("hasNext called when the iterator is in the FAILED state.");
                return false;
            }
            return true;
        }
        this.state = 3;
        this.computeNext();
        return this.state == 1;
    }

    @Override
    public final Object next() {
        byte state = this.state;
        if (state == 1) {
            // Reset to 0 so that the next call computes a fresh element.
            this.state = 0;
            return this.value;
        }
        if (state != 2) {
            this.state = 3;
            this.computeNext();
            if (this.state == 1) {
                this.state = 0;
                return this.value;
            }
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
