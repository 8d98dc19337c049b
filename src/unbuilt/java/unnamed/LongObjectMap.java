/*
 * Maps long keys to objects using two parallel arrays, where the first count slots are in use. A
 * slot whose value is the sentinel vw.e counts as deleted: get treats it as absent and put may
 * reuse it in place. Positions come from x5.e, and the code reads a negative result as the bitwise
 * complement of an insertion point. New entries go in at that point, and later entries shift
 * right. size2, valueAt and put (when the arrays are full and garbage is set) compact the arrays
 * by sliding live entries left and clearing the freed value slots.
 */
package unnamed;

import java.util.Arrays;

public final class LongObjectMap implements Cloneable {
    /**
     * True means some slots may hold the deleted sentinel. Every compaction pass clears it.
     */
    public boolean garbage;
    public long[] keys;
    public Object[] values;
    /**
     * Count of used slots, deleted ones included until compaction. Only this prefix is passed to
     * x5.e.
     */
    public int count;

    public final Object get(long key) {
        Object deleted = vw.e;
        int index = x5.e(this.keys, this.count, key);
        // A key that is found but whose value is the sentinel reads as absent, exactly like a
        // missing key.
        if (index < 0 || this.values[index] == deleted) {
            return null;
        }
        return this.values[index];
    }

    public final void put(long key, Object value) {
        Object deleted = vw.e;
        int index = x5.e(this.keys, this.count, key);
        if (index >= 0 ) {
            this.values[index] = value;
            return;
        }
        // Turns the negative result back into the insertion point, for example ~(-3) = 2.
        index = ~index;
        // If the insertion point falls on a deleted slot inside the used range, the entry
        // overwrites it, so nothing shifts and nothing grows.
        if (index < count && this.values[index] == deleted) {
            this.keys[index] = key;
            this.values[index] = value;
            return;
        }
        // Compaction happens here only when the arrays are full and some slots may be deleted,
        // which can free room and avoid growing.
        if (this.garbage && this.count >= this.keys.length ) {
            // Drop deleted entries before growing the arrays.
            int targetColumn = 0;
            long[] keys = this.keys;
            Object[] values = this.values;
            int size = this.count;

            for(int i = 0; i < size; ++i) {
                Object item = values[i];
                if (item != deleted) {
                    if (i != targetColumn) {
                        keys[targetColumn] = keys[i];
                        values[targetColumn] = item;
                        values[i] = null;
                    }

                    ++targetColumn;
                }
            }

            this.garbage = false;
            this.count = targetColumn;
            // Compaction moved live entries left, so the earlier insertion point is stale and must
            // be looked up again.
            index = ~x5.e(this.keys, this.count, key);
        }

        if (this.count >= this.keys.length) {
            // Grow to the next size that fits a power-of-two allocation.
            int newSize = (this.count + 1) * 8;

            for(int i = 4; i < 32; ++i) {
                if (newSize <= (1 << i) - 12) {
                    newSize = (1 << i) - 12;
                    break;
                }
            }

            // Worked example: from count 0 the request is 8, the first (1<<i)-12 at or above it is
            // 20 (i=5), and 20/8 gives 2 slots. From count 2 the request is 24, which rounds to 52
            // (i=6), and 52/8 gives 6 slots.
            newSize = newSize / 8;
            this.keys = Arrays.copyOf(this.keys, newSize);
            this.values = Arrays.copyOf(this.values, newSize);
        }

        // Entries from index up to count must move one slot right to open a gap. When index equals
        // count, the entry is simply appended and nothing moves.
        int length = this.count - index;
        if (length != 0) {
            System.arraycopy(
                    this.keys,
                    index,
                    this.keys,
                    index + 1,
                    length
            );
            x3.U(
                    this.values,
                    this.values,
                    index + 1,
                    index,
                    this.count
            );
        }

        this.keys[index] = key;
        this.values[index] = value;
        ++this.count;
    }

    public final int size2() {
        // Compacts before counting so the size excludes deleted slots. For example, values [A,
        // sentinel, C] become [A, C, null] and count becomes 2.
        if (this.garbage) {
            int count = this.count;
            long[] keys = this.keys;
            Object[] values = this.values;
            int targetColumn = 0;
            Object e = vw.e;

            for(int i = 0; i < count; ++i) {
                Object value = values[i];
                if (value != e) {
                    if (i != targetColumn) {
                        keys[targetColumn] = keys[i];
                        values[targetColumn] = value;
                        values[i] = null;
                    }
                    ++targetColumn;
                }
            }

            this.garbage = false;
            this.count = targetColumn;
        }

        return this.count;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        Object copy = super.clone();
        copy.getClass();
        LongObjectMap map = (LongObjectMap)copy;
        // Both arrays are cloned so the copy and the original no longer share storage. The stored
        // value objects themselves stay shared.
        map.keys = this.keys.clone();
        map.values = (Object[])this.values.clone();
        return map;
    }

    public final Object valueAt(int index) {
        // Calling size2 range-checks index against live entries only, and also compacts. Index
        // therefore counts live entries in order.
        if (index >= 0 && index < size2()) {
            if (this.garbage) {
                int targetColumn = 0;
                long[] keys = this.keys;
                Object[] values = this.values;
                int size = this.count;
                Object e = vw.e;

                for(int i = 0; i < size; ++i) {
                    Object item = values[i];
                    if (item != e) {
                        if (i != targetColumn) {
                            keys[targetColumn] = keys[i];
                            values[targetColumn] = item;
                            values[i] = null;
                        }

                        ++targetColumn;
                    }
                }

                this.garbage = false;
                this.count = targetColumn;
            }

            return this.values[index];
        } else {
            // An out-of-range index is passed to nn.i with a message. null is returned only if
            // that call returns normally.
            nn.i(kp.g(index, "Expected index to be within 0..size()-1, but was "));
            return null;
        }
    }

    @Override
    public final String toString() {
        if (size2() <= 0) {
            return "{}";
        }
        else {
            // Reserves about 28 characters per entry. count is already compacted by the size2 call
            // above.
            StringBuilder buffer = new StringBuilder(28 * this.count);
            buffer.append('{');
            int len = this.count;

            for(int i = 0; i < len; ++i) {
                if (i > 0) {
                    buffer.append(", ");
                }

                long key = this.keys[i];
                buffer.append(key);
                buffer.append('=');
                Object value = valueAt(i);
                // A map stored inside itself prints as "(this Map)", which prevents endless
                // recursion.
                if (value != this) {
                    buffer.append(value);
                }
                else {
                    buffer.append("(this Map)");
                }
            }

            buffer.append('}');
            return buffer.toString();
        }
    }
}
