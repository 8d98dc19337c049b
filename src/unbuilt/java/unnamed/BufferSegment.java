/*
 * A fixed 8192-byte segment linked with others in a circular doubly linked list, holding readable
 * bytes from pos up to limit. Only segments built by the no-argument constructor own their array
 * and can be written into. share() returns a second, non-owning view over the same array and marks
 * both segments shared. pop and push unlink and link segments within the ring, and writeTo moves
 * bytes from this segment into an owning target, compacting the target first when needed.
 */
package unnamed;

public final class BufferSegment {
    public final byte[] data;
    public int limit;
    public BufferSegment next;
    public final boolean owner;
    public int pos;
    public BufferSegment prev;
    /**
     * Once set, this segment's bytes are read by another segment, so writeTo will not move them to
     * compact the array.
     */
    public boolean shared;

    public BufferSegment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public BufferSegment(byte[] bArr, int i, int i2, boolean z) {
        bArr.getClass();
        this.data = bArr;
        this.pos = i;
        this.limit = i2;
        this.shared = z;
        this.owner = false;
    }

    public final BufferSegment pop() {
        BufferSegment bufferSegment = this.next;
        // A segment alone in its ring points to itself, so popping it returns null; otherwise the
        // successor is returned.
        if (bufferSegment == this) {
            bufferSegment = null;
        }
        BufferSegment bufferSegment2 = this.prev;
        // The getClass calls throw NullPointerException when this segment is not linked into a
        // ring.
        bufferSegment2.getClass();
        bufferSegment2.next = this.next;
        BufferSegment bufferSegment3 = this.next;
        bufferSegment3.getClass();
        bufferSegment3.prev = this.prev;
        this.next = null;
        this.prev = null;
        return bufferSegment;
    }

    public final void push(BufferSegment bufferSegment) {
        bufferSegment.getClass();
        // Inserts after this segment: a ring A<->B becomes A<->N<->B after A.push(N).
        bufferSegment.prev = this;
        bufferSegment.next = this.next;
        BufferSegment bufferSegment2 = this.next;
        bufferSegment2.getClass();
        bufferSegment2.prev = bufferSegment;
        this.next = bufferSegment;
    }

    public final BufferSegment share() {
        this.shared = true;
        // The copy covers pos..limit at this moment, and both segments end up marked shared.
        return new BufferSegment(this.data, this.pos, this.limit, true);
    }

    public final void writeTo(BufferSegment bufferSegment, int i) {
        bufferSegment.getClass();
        byte[] bArr = bufferSegment.data;
        if (!bufferSegment.owner) {
            ThrowHelpers.throwIllegalState("only owner can write");
            return;
        }
        int i2 = bufferSegment.limit;
        // Example: a target with pos 6000 and limit 8000 receiving 1000 bytes overflows (9000 >
        // 8192), but after its 2000 bytes move to the front it has pos 0 and limit 2000, and the
        // new bytes land at 2000..3000.
        if (i2 + i > 8192) {
            if (bufferSegment.shared) {
                // Other segments read this array, so the target cannot be compacted and the write
                // is rejected.
                throw new IllegalArgumentException();
            }
            int i3 = bufferSegment.pos;
            // Even with the consumed prefix removed, the bytes would not fit in 8192.
            if ((i2 + i) - i3 > 8192) {
                throw new IllegalArgumentException();
            }
            MediaRegistry.copyRange(0, i3, i2, bArr, bArr);
            bufferSegment.limit -= bufferSegment.pos;
            bufferSegment.pos = 0;
        }
        int i4 = bufferSegment.limit;
        int i5 = this.pos;
        MediaRegistry.copyRange(i4, i5, i + i5, this.data, bArr);
        bufferSegment.limit += i;
        // Advancing pos consumes the copied bytes from this segment.
        this.pos += i;
    }
}
