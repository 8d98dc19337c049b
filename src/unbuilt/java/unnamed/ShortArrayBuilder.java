/*
 * Growable short buffer. setValue(i) ensures capacity for at least i elements by growing to the
 * larger of double the length and i: length 4 grows to 8 for i = 5, or to 20 for i = 20. getValue
 * wraps a copy of the first size elements. setValue never changes size, and shorts must be set
 * before either call.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends Counter2 {
    public short[] shorts;
    public int size;

    @Override
    public Object getValue() {
        return new UnsignedShortArray(Arrays.copyOf(shorts, size));
    }

    @Override
    public void setValue(int i) {
        short[] array = shorts;
        if (array.length < i) {
            int doubled = array.length << 1;
            shorts = Arrays.copyOf(array, i < doubled ? doubled : i);
        }
    }

    @Override
    public int getCount() {
        return size;
    }
}
