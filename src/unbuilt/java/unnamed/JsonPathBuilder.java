/*
 * Tracks a stack of nested positions and turns it into a JSONPath-style string that starts with
 * "$". values and indices are parallel arrays read from slot 0 through top. buildPath walks those
 * slots in order and appends one segment for each. grow enlarges both arrays together. toString
 * returns the same path as buildPath.
 */
package unnamed;

import java.util.Arrays;

public final class JsonPathBuilder {

    public Object[] values;

    /**
     * Parallel to values: each slot holds the position recorded for that level, or -1 when no
     * position has been set. Every slot starts at -1.
     */
    public int[] indices;

    /**
     * Index of the deepest used slot; -1 means the stack is empty, so buildPath returns just "$".
     */
    public int top;

    public final short flags;
    public final boolean lenient;

    public JsonPathBuilder(JsonOptions options) {
        this.flags = options.flags;
        this.lenient = options.lenient;

        this.values = new Object[8];
        int[] indices = new int[8];
        for (int i2 = 0; i2 < 8; i2++) {
            indices[i2] = -1;
        }
        this.indices = indices;
        this.top = -1;
    }

    public final String buildPath() {
        StringBuilder currentPath = new StringBuilder("$");
        int top = this.top;
        // Example: a non-list descriptor with index 1 in slot 0, then a descriptor whose c()
        // equals rf1.o with index 3 in slot 1, gives "$." plus e(1) plus "[3]".
        for (int i = 0; i <= top; i++) {
            Object element = this.values[i];
            if (element instanceof ub1) {
                ub1 descriptor = (ub1) element;
                if (Checks.areEqual(descriptor.c(), rf1.o)) {
                    // For the rf1.o kind, a slot still at -1 adds nothing, while index 0 or more
                    // is printed in brackets.
                    if (this.indices[i] != -1) {
                        currentPath.append("[");
                        currentPath.append(this.indices[i]);
                        currentPath.append("]");
                    }
                } else {
                    int index = this.indices[i];
                    // Other descriptors add ".name" only for a non-negative index, and the name
                    // comes from e(index).
                    if (index >= 0) {
                        String elementName = descriptor.e(index);
                        currentPath.append(".");
                        currentPath.append(elementName);
                    }
                }

            } else if (element == AppUtils.VARIANT_9) {
                currentPath.append("[<debug info disabled>]");
            } else if (element != ContextKey.TOMBSTONE) {
                currentPath.append("['");
                currentPath.append(element);
                currentPath.append("']");
            }
        }
        return currentPath.toString();
    }

    // Doubles the capacity; new index slots start at -1.
    public final void grow() {
        int n = this.top << 1;
        Object[] objects = this.values;
        // Arrays.copyOf pads the new tail of values with null, so only the int array needs the
        // explicit -1 fill.
        Object[] newValues = Arrays.copyOf(objects, n);
        int[] intValues = new int[n];
        for (int i = 0; i < n; i++) {
            intValues[i] = -1;
        }
        Sets.copyInto(0, 14, this.indices, intValues);
        this.values = newValues;
        this.indices = intValues;
    }

    @Override
    public final String toString() {
        return this.buildPath();
    }
}
