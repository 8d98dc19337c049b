/*
 * Immutable 128-bit identifier held as two longs. Ordering is unsigned, most significant half
 * first. Equality and hashing use both halves, and toString writes 36 characters as 8-4-4-4-12 hex
 * groups.
 */
package unnamed;

import java.io.Serializable;

public final class UuidValue implements Comparable, Serializable {
    public final long mostSigBits;
    public final long leastSigBits;

    public static final UuidValue NIL = new UuidValue(0L, 0L);

    public UuidValue(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }

    @Override
    public int compareTo(Object obj) {
        UuidValue uuid = (UuidValue) obj;
        uuid.getClass();
        long mine = this.mostSigBits;
        long theirs = uuid.mostSigBits;
        if (mine != theirs) {
            // Unsigned comparison puts values with the top bit set last. For example,
            // 0x8000000000000000 sorts after 0x7FFFFFFFFFFFFFFF even though it is negative as a
            // signed long.
            return Long.compareUnsigned(mine, theirs);
        }
        return Long.compareUnsigned(this.leastSigBits, uuid.leastSigBits);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UuidValue)) {
            return false;
        }
        UuidValue uuid = (UuidValue) obj;
        return this.mostSigBits == uuid.mostSigBits && this.leastSigBits == uuid.leastSigBits;
    }

    @Override
    public int hashCode() {
        // XORs the two halves, then Long.hashCode folds the result to an int by XORing its upper
        // and lower 32 bits.
        return Long.hashCode(this.leastSigBits ^ this.mostSigBits);
    }

    @Override
    public String toString() {
        // 8-4-4-4-12 hex layout, 45 is '-'
        byte[] bytes = new byte[36];
        CoreUtils.writeHex(this.mostSigBits, bytes, 0, 0, 4);
        bytes[8] = 45;
        CoreUtils.writeHex(this.mostSigBits, bytes, 9, 4, 6);
        bytes[13] = 45;
        CoreUtils.writeHex(this.mostSigBits, bytes, 14, 6, 8);
        bytes[18] = 45;
        CoreUtils.writeHex(this.leastSigBits, bytes, 19, 0, 2);
        bytes[23] = 45;
        CoreUtils.writeHex(this.leastSigBits, bytes, 24, 2, 8);
        // Hex digits and '-' are all ASCII, so decoding as UTF-8 maps each byte to exactly one
        // character.
        return new String(bytes, CharsetHolder.UTF_8);
    }
}
