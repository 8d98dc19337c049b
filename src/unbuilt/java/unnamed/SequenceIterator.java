/*
 * Read-only iterator over a generated sequence: the first value comes from the source's supplier,
 * each later one from applying order.i to the previous value, and a null result ends it. Values
 * are produced lazily, at most one step ahead, on the first hasNext or next call after a value was
 * taken.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator, ResettableIterator {
    public final GroupSource source;
    public int state;
    public Object nextValue;

    public SequenceIterator(GroupSource source) {
        this.source = source;
        this.state = -2;
    }

    // state: -2 before the first value, -1 after a value was consumed, 0 exhausted, 1 value ready
    public final void computeNext() {
        Object value;
        int currentState = this.state;
        GroupSource group = this.source;
        if (currentState == -2) {
            value = ((BooleanSupplier) group.source).a();
        } else {
            DbOperation order = (DbOperation) group.order;
            Object previous = this.nextValue;
            previous.getClass();
            value = order.i(previous);
        }
        this.nextValue = value;
        this.state = value == null ? 0 : 1;
    }

    @Override
    public final boolean hasNext() {
        // State 0 is never recomputed, so once exhausted the iterator stays exhausted.
        if (this.state < 0) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state < 0) {
            computeNext();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        Object value = this.nextValue;
        value.getClass();
        // Marking -1 makes the next call derive the following value from this one; for example,
        // after returning 3, the next hasNext computes order.i(3).
        this.state = -1;
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
