/*
 * Growable list of shorts; size counts the used slots of data.
 */
package unnamed;

import java.util.Arrays;

public final class ed1 extends IntListBase {
    public short[] data;
    public int size;

    @Override // unnamed.IntListBase
    public final Object toArray() {
        // The copy holds only the first size elements, not the spare capacity.
        return Arrays.copyOf(data, size);
    }

    @Override // unnamed.IntListBase
    public final void ensureCapacity(int required) {
        short[] current = data;
        if (current.length < required) {
            int length = current.length;
            int doubled = length << 1;
            // Grows to the larger of required and double the length. A length of 8 with required 9
            // gives 16, and required 20 gives 20. If doubling overflows negative, required is
            // used.
            if (required < doubled) {
                required = doubled;
            }
            data = Arrays.copyOf(current, required);
        }
    }

    @Override // unnamed.IntListBase
    public final int length() {
        return size;
    }
}
