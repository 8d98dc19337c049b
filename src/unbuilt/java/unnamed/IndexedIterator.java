/*
 * Walks a collection by position and reads each slot as an element or as a value, depending on
 * kind. It also supports removal during iteration. size starts as the collection's size and is
 * decremented locally on each remove, so the end check in hasNext reads only this field and never
 * the source.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator, Cursor {
    public boolean canRemove;
    public int index;
    public byte kind;
    public int size;
    public Collection2 source;

    public IndexedIterator(int i) {
        this.size = i;
    }

    public IndexedIterator(Collection2 collection2, byte b) {
        this(collection2.size);
        this.kind = b;
        switch (b) {
            case 1:
                this.source = collection2;
                return;
            default:
                this.source = collection2;
                return;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            byte b = this.kind;
            ElementAccessor elementAccessor = this.source;
            Object element;
            switch (b) {
                case 0:
                    element = elementAccessor.elementAt(i);
                    break;
                default:
                    element = elementAccessor.valueAt(i);
                    break;
            }
            this.index++;
            this.canRemove = true;
            return element;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        // canRemove allows one remove per next(); a second remove, or one before any next, is
        // rejected.
        if (this.canRemove) {
            // Stepping index back makes the element that shifts into the removed slot come next.
            // With size 3 after two next() calls, index 2 becomes 1, slot 1 is removed, size
            // becomes 2, and the next call returns the former third element.
            int i = this.index - 1;
            this.index = i;
            byte b = this.kind;
            ElementAccessor elementAccessor = this.source;
            switch (b) {
                case 0:
                    elementAccessor.removeAt(i);
                    break;
                default:
                    elementAccessor.removeAt(i);
                    break;
            }
            this.size--;
            this.canRemove = false;
            return;
        }
        Errors.throwIllegalState("Call next() before removing an element.");
    }
}
