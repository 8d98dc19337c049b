/*
 * Growable boolean buffer. values is the storage, size is the count in use, and a() returns a copy
 * trimmed to size.
 */
package unnamed;

import java.util.Arrays;

public final class BooleanList extends tc0 {
    public boolean[] values;
    public int size;

    @Override
    public final int d() {
        return this.size;
    }

    @Override
    public final Object a() {
        return Arrays.copyOf(this.values, this.size);
    }

    @Override
    public final void b(int requiredCapacity) {
        boolean[] current = this.values;
        // Grows only when needed, to the larger of the request and twice the current length. For
        // example, length 8 with request 10 grows to 16.
        if (current.length < requiredCapacity) {
            int doubled = current.length << 1;
            if (requiredCapacity < doubled) {
                requiredCapacity = doubled;
            }
            this.values = Arrays.copyOf(current, requiredCapacity);
        }
    }
}
