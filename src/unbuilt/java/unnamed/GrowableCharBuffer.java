/*
 * Keeps chars in an array that can grow, with length counting the chars in use.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableCharBuffer extends Counter2 {
    public char[] chars;
    public int length;

    @Override
    public Object getValue() {
        return Arrays.copyOf(chars, length);
    }

    @Override
    public void setValue(int size) {
        char[] chars = this.chars;
        if (chars.length < size) {
            // A capacity of 4 grows to 8 for size 5 but to 20 for size 20.
            int newSize = chars.length << 1;
            this.chars = Arrays.copyOf(chars, size < newSize ? newSize : size);
        }
    }

    @Override
    public int getCount() {
        return length;
    }
}
