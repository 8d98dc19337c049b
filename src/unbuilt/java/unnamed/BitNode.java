/*
 * One class with two uses, chosen by the constructor. The no-argument form builds a growable bit
 * list in which each node keeps indices 0 to 63 and hands higher ones, reduced by 64, to the next
 * node. insert and remove shift bits through the whole chain by carrying one bit between
 * neighbouring nodes. The BufferedSource form sets a line budget of 262144 for readHeaders. The
 * bit methods cast child to BitNode, so they must not be used on that form.
 */
package unnamed;

import java.io.EOFException;

// kind 0: a bit set chained through child in blocks of 64 bits.
// kind 1: a header reader over the BufferedSource in child, with bits as the remaining byte limit.
public final class BitNode {
    public final byte kind;
    public long bits;
    public Object child;

    public BitNode(BufferedSource bufferedSource) {
        this.kind = (byte) 1;
        this.child = bufferedSource;
        this.bits = 262144L;
    }

    public final void clear(int i) {
        if (i >= 64) {
            BitNode bitNode = (BitNode) this.child;
            if (bitNode != null) {
                bitNode.clear(i - 64);
            }
            return;
        }
        this.bits &= ~(1L << i);
    }

    /**
     * Counts the set bits below index i across the chain. Example: with bits 0b1011, rank(3)
     * counts 0b011 and returns 2, while rank(70) adds all 64 bits here to the child's rank(6).
     */
    public final int rank(int i) {
        BitNode bitNode = (BitNode) this.child;
        if (bitNode == null) {
            long j = this.bits;
            return i >= 64 ? Long.bitCount(j) : Long.bitCount(j & ((1L << i) - 1L));
        }
        if (i < 64) {
            return Long.bitCount(this.bits & ((1L << i) - 1L));
        }
        int childRank = bitNode.rank(i - 64);
        return Long.bitCount(this.bits) + childRank;
    }

    public final void ensureChild() {
        if (this.child == null) {
            this.child = new BitNode();
        }
    }

    /**
     * Reading an index of 64 or more creates any missing nodes, and each new node starts at zero.
     */
    public final boolean get(int i) {
        if (i >= 64) {
            ensureChild();
            return ((BitNode) this.child).get(i - 64);
        }
        return (this.bits & (1L << i)) != 0L;
    }

    public final void insert(int i, boolean z) {
        if (i >= 64) {
            ensureChild();
            ((BitNode) this.child).insert(i - 64, z);
            return;
        }
        long j = this.bits;
        // Bit 63 is saved before the shift because it leaves this word and becomes bit 0 of the
        // next node. Example: bits 0b101 with insert(1, true) become 0b1001 after the shift, then
        // 0b1011.
        boolean z2 = (Long.MIN_VALUE & j) != 0L;
        long mask = (1L << i) - 1L;
        this.bits = (j & mask) | ((j & ~mask) << 1);
        if (z) {
            set(i);
        } else {
            clear(i);
        }
        // A new node is added only when a set bit overflows; a clear overflow with no child
        // changes nothing.
        if (!z2 && this.child == null) {
            return;
        }
        ensureChild();
        ((BitNode) this.child).insert(0, z2);
    }

    public final HeaderList readHeaders() throws EOFException {
        HeaderListBuilder builder = new HeaderListBuilder((byte) 11);
        while (true) {
            String v = ((BufferedSource) this.child).readLine(this.bits);
            this.bits -= (long) v.length();
            if (v.length() == 0) {
                return CursorColumns.buildHeaders(builder);
            }
            // The colon search starts after the first character, so a line such as ":path:/"
            // splits into ":path" and "/". A line with no later colon gets an empty name.
            int colon = StringUtils.indexOfChar(v, ':', 1, 4);
            if (colon != -1) {
                CursorColumns.addHeader(builder, v.substring(0, colon), v.substring(colon + 1));
            } else if (v.charAt(0) == ':') {
                CursorColumns.addHeader(builder, "", v.substring(1));
            } else {
                CursorColumns.addHeader(builder, "", v);
            }
        }
    }

    public final boolean remove(int i) {
        if (i >= 64) {
            ensureChild();
            return ((BitNode) this.child).remove(i - 64);
        }
        long mask = 1L << i;
        long j = this.bits;
        boolean z = (j & mask) != 0L;
        long cleared = j & ~mask;
        this.bits = cleared;
        long below = mask - 1L;
        // Bits above i move down one place, and bit 63 is then refilled from bit 0 of the next
        // node, whose own remove(0) pulls the rest of the chain down. Example: bits 0b1011 with
        // remove(1) become 0b101, and the call returns true.
        this.bits = (cleared & below) | Long.rotateRight(cleared & ~below, 1);
        BitNode bitNode = (BitNode) this.child;
        if (bitNode != null) {
            if (bitNode.get(0)) {
                set(63);
            }
            ((BitNode) this.child).remove(0);
        }
        return z;
    }

    public final void clearAll() {
        this.bits = 0L;
        BitNode bitNode = (BitNode) this.child;
        if (bitNode != null) {
            bitNode.clearAll();
        }
    }

    public final void set(int i) {
        if (i >= 64) {
            ensureChild();
            ((BitNode) this.child).set(i - 64);
            return;
        }
        this.bits |= 1L << i;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return this.child == null ? Long.toBinaryString(this.bits) : ((BitNode) this.child).toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }

    public BitNode() {
        this.kind = (byte) 0;
        this.bits = 0L;
    }
}
