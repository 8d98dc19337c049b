/*
 * Map.Entry view of one slot in a u20 map at a fixed index, reading keys from its b array and
 * values from its c array. It copies the map's i counter when created, and every access throws
 * ConcurrentModificationException once that counter has changed. setValue writes into the values
 * array, first creating it at the key array's length when absent.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntryView implements Map.Entry, tz {
    public final u20 map;
    public final int expectedModCount;
    public final int index;

    public MapEntryView(u20 backingMap, int index) {
        backingMap.getClass();
        this.map = backingMap;
        this.index = index;
        // Snapshot taken once; any later change to the map's counter invalidates this entry.
        this.expectedModCount = backingMap.i;
    }

    public final void checkForModification() {
        if (this.map.i != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        // Reads through the checked getters, so comparing a stale entry throws instead of
        // returning false.
        if (vw.d(entry.getKey(), getKey()) && vw.d(entry.getValue(), getValue())) {
            return true;
        }
        return false;
    }

    @Override
    public final Object getKey() {
        checkForModification();
        Object[] keys = this.map.b;
        return keys[this.index];
    }

    @Override
    public final Object getValue() {
        checkForModification();
        Object[] values = this.map.c;
        values.getClass();
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        int valueHash = 0;
        int keyHash = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            valueHash = value.hashCode();
        }
        // Map.Entry hash rule: key hash XOR value hash, with nulls counting as 0.
        return keyHash ^ valueHash;
    }

    @Override
    public final Object setValue(Object obj) {
        checkForModification();
        u20 backingMap = this.map;
        backingMap.c();
        Object[] values = backingMap.c;
        // A map with no values array gets one sized like the key array, so the slot at index
        // exists.
        if (values == null) {
            int length = backingMap.b.length;
            if (length < 0) {
                ThrowHelpers.throwIllegalArgument("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            backingMap.c = values;
        }
        int index = this.index;
        // Returns the replaced value, as Map.Entry.setValue requires.
        Object previous = values[index];
        values[index] = obj;
        return previous;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
