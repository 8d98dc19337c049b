/*
 * Set view over the entries of a Collection2: iteration goes through EntryIterator, size reads the
 * map's size field directly, and the other Set operations come from AbstractSet.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class MapEntrySet extends AbstractSet {
    public final Collection2 map;

    public MapEntrySet(Collection2 map) {
        this.map = map;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.map);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
