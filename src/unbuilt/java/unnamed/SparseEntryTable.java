/*
 * Maps int indexes to BufferState entries, creating them on demand.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class SparseEntryTable {
    public SparseArray entries;
    public int generation;
    public Set keys;

    /**
     * The first use of an index stores a new entry, and later calls return that same object.
     */
    public final BufferState getOrCreate(int index) {
        SparseArray entries = this.entries;
        BufferState entry = (BufferState) entries.get(index);
        if (entry == null) {
            entry = new BufferState();
            entries.put(index, entry);
        }
        return entry;
    }
}
