/*
 * Reads ahead from a BufferedByteSource without consuming it. Bytes are copied out of the upstream
 * buffer starting at this reader's own position, which grows with each read while the upstream
 * buffer keeps the bytes. The reader remembers the buffer's head segment and that segment's pos
 * from creation, or from when the first segment appears. It refuses to read once upstream
 * consumption has changed either of them.
 */
package unnamed;

public final class PeekingSource implements ReadableSource {
    public boolean closed;
    public long position;
    public final Buffer2 buffer;
    public BufferSegment head;
    public int segmentPos;
    public final BufferedByteSource source;

    public PeekingSource(BufferedByteSource upstream) {
        this.source = upstream;
        Buffer2 objBuffer = upstream.getBuffer();
        this.buffer = objBuffer;
        BufferSegment bufferSegment = objBuffer.head;
        this.head = bufferSegment;
        this.segmentPos = bufferSegment != null ? bufferSegment.pos : -1;
    }

    @Override
    public final SourceTimeout timeout() {
        return this.source.timeout();
    }

    @Override
    public final long read(long j, Buffer2 buffer2) {
        buffer2.getClass();
        if (j >= 0) {
            if (!this.closed) {
                BufferSegment bufferSegment = this.head;
                Buffer2 buffer22 = this.buffer;
                if (bufferSegment != null) {
                    BufferSegment bufferSegment2 = buffer22.head;
                    if (bufferSegment != bufferSegment2) {
                        ThrowHelpers.throwIllegalState("Peek source is invalid because upstream source was used");
                        return 0L;
                    }
                    int i = this.segmentPos;
                    bufferSegment2.getClass();
                    if (i != bufferSegment2.pos) {
                        ThrowHelpers.throwIllegalState("Peek source is invalid because upstream source was used");
                        return 0L;
                    }
                }
                if (j == 0) {
                    return 0L;
                }
                // Requests enough upstream data to cover one byte past the peeked position. A
                // false result means the upstream has ended, which is reported as -1.
                if (!this.source.request(this.position + 1)) {
                    return -1L;
                }
                // A source created over an empty buffer records the head only once data arrives,
                // so later reads can detect upstream consumption.
                if (this.head == null && buffer22.head != null) {
                    this.head = buffer22.head;
                    this.segmentPos = buffer22.head.pos;
                }
                // Copies at most what is buffered past the position. For example, with 10 bytes
                // buffered, position 4 and a request for 100, 6 bytes are copied and the position
                // becomes 10.
                long jMin = Math.min(j, buffer22.size - this.position);
                this.buffer.copyTo(buffer2, this.position, jMin);
                this.position += jMin;
                return jMin;
            }
            ThrowHelpers.throwIllegalState("closed");
            return 0L;
        }
        ThrowHelpers.throwIllegalArgumentWithValue(Strings.concatWithValue(j, "byteCount < 0: "));
        return 0L;
    }

    @Override
    public final void close() {
        // Closing only marks this peek reader; the upstream source is left open.
        this.closed = true;
    }
}
