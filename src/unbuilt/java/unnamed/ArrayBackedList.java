/*
 * Read-only RandomAccess list over a ListItem array, with size and get answered straight from the
 * array.
 */
package unnamed;

import java.util.RandomAccess;

public final class ArrayBackedList extends ReadOnlyList implements RandomAccess {

    public final ListItem[] items;

    public final int[] indices;

    public ArrayBackedList(ListItem[] items, int[] indices) {
        super(0);
        this.items = items;
        this.indices = indices;
    }

    @Override
    public int getSize() {
        return this.items.length;
    }

    @Override
    public boolean contains(Object obj) {
        // Arguments that are not ListItem return false or -1 without a search; ListItem arguments
        // go to the typed lookups in ReadOnlyList.
        if (obj instanceof ListItem) {
            return super.contains((ListItem) obj);
        }
        return false;
    }

    @Override
    public Object get(int i2) {
        // No bounds check here, so an index outside the array raises
        // ArrayIndexOutOfBoundsException.
        return this.items[i2];
    }

    @Override
    public int indexOf(Object obj) {
        if (obj instanceof ListItem) {
            return super.indexOf((ListItem) obj);
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (obj instanceof ListItem) {
            return super.lastIndexOf((ListItem) obj);
        }
        return -1;
    }
}
