/*
 * A byte buffer whose capacity grows on demand, while size counts the bytes in use.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableByteArray extends Counter2 {
    public byte[] data;
    public int size;

    @Override public Object getValue() {
        // Returns a copy trimmed to size, not the backing array.
        return Arrays.copyOf(data, size);
    }

    @Override public int getCount() { return size; }

    @Override public void setValue(int minCapacity) {
        if (data.length < minCapacity) {
            // Capacity doubles, or jumps to minCapacity if doubling falls short: length 8 with
            // minimum 20 gives 20, and with minimum 10 gives 16.
            int newCapacity = data.length << 1;
            if (newCapacity < minCapacity) newCapacity = minCapacity;
            data = Arrays.copyOf(data, newCapacity);
        }
    }
}
