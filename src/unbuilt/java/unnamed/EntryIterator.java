/*
 * Iterator over a v3 container that also serves as its own Map.Entry. next() advances an index and
 * returns this same object, whose key and value are read from the container at that index. The
 * valid flag is set by next() and cleared by remove(). Entry methods throw IllegalStateException
 * when the flag is clear, so the entry is unusable before the first next() or right after a
 * removal. remove() deletes at the index and steps both index and end back by one.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class EntryIterator implements Iterator, Map.Entry {
    public final v3 container;
    public int end;
    public int index;
    public boolean valid;

    public EntryIterator(v3 container) {
        this.container = container;
        // end starts at container.d - 1 and index at -1. When d is 0, hasNext is false at once.
        this.end = container.d - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this.valid) {
            if (obj instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) obj;
                // Equal to any Map.Entry whose key and value match those at the current index.
                if (vw.d(entry.getKey(), this.container.e(this.index)) && vw.d(entry.getValue(), this.container.h(this.index))) {
                    return true;
                }
            }
            return false;
        }
        ThrowHelpers.throwIllegalState("This container does not support retaining Map.Entry objects");
        return false;
    }

    @Override
    public final Object getKey() {
        if (this.valid) {
            return this.container.e(this.index);
        }
        ThrowHelpers.throwIllegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final Object getValue() {
        if (this.valid) {
            return this.container.h(this.index);
        }
        ThrowHelpers.throwIllegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override
    public final int hashCode() {
        if (this.valid) {
            Object key = this.container.e(this.index);
            int valueHash = 0;
            int keyHash = key == null ? 0 : key.hashCode();
            Object value = this.container.h(this.index);
            if (value != null) {
                valueHash = value.hashCode();
            }
            // Follows the Map.Entry hash rule: key hash XOR value hash, with nulls counting as 0.
            return keyHash ^ valueHash;
        }
        ThrowHelpers.throwIllegalState("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // index advances first, so the first call lands on position 0.
        this.index++;
        this.valid = true;
        return this;
    }

    @Override
    public final void remove() {
        if (this.valid) {
            this.container.f(this.index);
            // Stepping both back keeps iteration aligned after the deletion. For example, removing
            // at index 2 with end 4 leaves index 1 and end 3.
            this.index--;
            this.end--;
            // Clearing valid makes a second remove() throw until next() is called again.
            this.valid = false;
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public final Object setValue(Object obj) {
        if (this.valid) {
            return this.container.g(this.index, obj);
        }
        ThrowHelpers.throwIllegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        // Goes through getKey and getValue, so it also throws when no entry is current.
        return getKey() + "=" + getValue();
    }
}
