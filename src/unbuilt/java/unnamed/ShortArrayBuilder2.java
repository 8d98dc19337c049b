/*
 * Growable short-array builder: ensureCapacity grows storage to at least twice its current length,
 * and build copies only the first size elements into a ShortArrayValue.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder2 extends IntListBase {
    public short[] data;
    public int size;
    @Override public final int getSize() {
        return this.size;
    }
    @Override public final void ensureCapacity(int i) {
        short[] sArr = this.data;
        if (sArr.length < i) {
            // Doubling keeps repeated growth cheap; at length 8, a request for 10 grows to 16,
            // while a request for 20 grows to exactly 20.
            if (i < sArr.length * 2) {
                i = sArr.length * 2;
            }
            short[] copyOf = Arrays.copyOf(sArr, i);
            this.data = copyOf;
        }
    }
    @Override public final Object build() {
        short[] copyOf = Arrays.copyOf(this.data, this.size);
        return new ShortArrayValue(copyOf);
    }
}
