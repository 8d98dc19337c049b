/*
 * Wraps a long read as an unsigned 64-bit number: ordering and printing treat it as unsigned,
 * while equality and hashing use the raw bits.
 */
package unnamed;

public final class UnsignedLong implements Comparable {
    public final long value;

    public UnsignedLong(long value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object o) {
        long other = ((UnsignedLong) o).value;
        // Flipping the sign bit maps unsigned order onto signed order: -1 (2^64-1) becomes
        // Long.MAX_VALUE and 0 becomes Long.MIN_VALUE, so -1 compares greater than 0.
        return KotlinHelpers.compareLong(value ^ Long.MIN_VALUE, other ^ Long.MIN_VALUE);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof UnsignedLong) {
            long other = ((UnsignedLong) o).value;
            if (value == other) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public final String toString() {
        long value = this.value;
        if (value >= 0) {
            AppUtils2.checkRadix(10);
            String s = Long.toString(value, 10);
            s.getClass();
            return s;
        }
        // For a negative raw value, an unsigned halving, a division by 10 and a doubling give a
        // quotient at most one short. For -1, high is 1844674407370955160 and low is 15, which the
        // correction turns into 1844674407370955161 and 5, printed as 18446744073709551615.
        long high = (value >>> 1) / 10 << 1;
        long low = value - (high * 10);
        if (low >= 10) {
            low -= 10;
            high += 1;
        }
        AppUtils2.checkRadix(10);
        String highString = Long.toString(high, 10);
        highString.getClass();
        AppUtils2.checkRadix(10);
        String lowString = Long.toString(low, 10);
        lowString.getClass();
        return highString.concat(lowString);
    }
}
