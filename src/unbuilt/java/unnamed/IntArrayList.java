/*
 * Growable int list backed by an array that may be longer than size.
 */
package unnamed;

import java.util.Arrays;

/**
 * {@link IntListBase}, который обеспечивается массивом.
 */
public final class IntArrayList extends IntListBase {

    public int[] data;
    public int size;

    @Override
    public final Object toArray() {
        // Copies only the first size elements, leaving out the unused spare capacity.
        return Arrays.copyOf(data, size);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        if (data.length < minCapacity) {
            int currentSize = data.length;
            // Example: length 8 with minCapacity 10 grows to 16, while minCapacity 20 grows to 20.
            // An empty array doubles to 0, so minCapacity wins.
            int newCapacity = currentSize << 1;
            data = Arrays.copyOf(data, minCapacity < newCapacity ? newCapacity : minCapacity);
        }
    }

    @Override
    public final int size() {
        return size;
    }
}
