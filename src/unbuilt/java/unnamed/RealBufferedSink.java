/*
 * Buffered sink that collects writes in an in-memory Buffer2 and pushes data to an upstream Sink.
 * Each write method appends to the buffer and then calls emitCompleteSegments, which forwards
 * everything except a still-writable partial tail segment, so small writes are batched. flush
 * pushes all buffered bytes and then flushes upstream. close writes the pending bytes, closes
 * upstream, marks the sink closed and rethrows the first failure. After close, every write method,
 * flush and emitCompleteSegments fail with an illegal-state error.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedSink {
    public final Sink upstream;

    public final Buffer2 buffer;

    public boolean closed;

    public RealBufferedSink(Sink sink) {
        if (sink == null) {
            throw null;
        }
        this.upstream = sink;
        this.buffer = new Buffer2();
    }

    @Override
    public final Timeout timeout() {
        return this.upstream.timeout();
    }

    @Override
    public final void close() {
        Sink sink = this.upstream;
        // A second close does nothing.
        if (this.closed) {
            return;
        }
        Buffer2 bufferUtf8 = this.buffer;
        long j = bufferUtf8.size;
        Throwable th = null;

        // Pending bytes are written before closing. A failed write is remembered, so upstream is
        // still closed.
        if (j > 0) {
            try {
                sink.write(j, bufferUtf8);
            } catch (Throwable th2) {
                th = th2;
            }
        }
        try {
            sink.close();
        } catch (Throwable th3) {
            // The first failure wins: a close error is kept only if the earlier write succeeded.
            if (th == null) {

                th = th3;
            }

        }
        // closed is set even when a failure is about to be rethrown, so later calls see the sink
        // as closed.
        this.closed = true;
        if (th != null) {
            // sneakyThrow rethrows the original throwable unchanged, whether it is checked or
            // unchecked.
            throw sneakyThrow(th);
        }
    }

    public final BufferedSink emitCompleteSegments() {
        if (!this.closed) {
            Buffer2 bufferUtf8 = this.buffer;
            long size = bufferUtf8.size;
            if (size != 0) {
                BufferSegment bufferSegment = bufferUtf8.head;
                if (bufferSegment == null) {

                    throw null;
                }
                // head.prev is used as the tail segment, the one that may still be partly filled.
                BufferSegment bufferSegment2 = bufferSegment.prev;
                if (bufferSegment2 == null) {

                    throw null;
                }
                // A partially filled tail segment that is still writable is kept back.
                if (bufferSegment2.limit < 8192 && bufferSegment2.owner) {

                    // For example, 20000 buffered bytes whose tail has pos 0 and limit 3616 emit
                    // 16384 bytes and keep 3616 for later writes.
                    size -= bufferSegment2.limit - bufferSegment2.pos;
                }
            }
            // Nothing is written when the only buffered data sits in that partial tail.
            if (size > 0) {

                this.upstream.write(size, bufferUtf8);
            }

            return this;
        }

        ThrowHelpers.throwIllegalState("closed");
        return null;
    }

    @Override
    public final void flush() {
        if (this.closed) {

            ThrowHelpers.throwIllegalState("closed");
            return;
        }
        Buffer2 bufferUtf8 = this.buffer;
        long j = bufferUtf8.size;
        Sink sink = this.upstream;
        if (j > 0) {

            sink.write(j, bufferUtf8);
        }

        // Upstream is flushed even when the buffer is empty.
        sink.flush();
    }

    @Override
    public final boolean isOpen() {

        return !this.closed;
    }

    @Override
    public final void write(long j, Buffer2 buffer2) {
        if (buffer2 == null) {

            throw null;
        }
        if (this.closed) {

            ThrowHelpers.throwIllegalState("closed");
            return;
        }
        this.buffer.write(j, buffer2);

        emitCompleteSegments();
    }

    @Override
    public final String toString() {

        return "buffer(" + this.upstream + ")";
    }

    @Override
    public final int write(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {

            throw null;
        }
        if (!this.closed) {

            int write = this.buffer.write(byteBuffer);

            emitCompleteSegments();
            return write;
        }

        ThrowHelpers.throwIllegalState("closed");
        return 0;
    }


    public final BufferedSink writeDecimalInt(int i) {
        if (!this.closed) {

            this.buffer.writeDecimalInt(i);

            emitCompleteSegments();
            return this;
        }

        ThrowHelpers.throwIllegalState("closed");
        return null;
    }

    public final BufferedSink writeHexadecimalInt(int i) {
        if (!this.closed) {

            this.buffer.writeHexadecimalInt(i);

            emitCompleteSegments();
            return this;
        }

        ThrowHelpers.throwIllegalState("closed");
        return null;
    }

    @Override
    public final BufferedSink writeUtf8(String str) {
        if (!this.closed) {

            this.buffer.writeUtf8(str);

            emitCompleteSegments();
            return this;
        }

        ThrowHelpers.throwIllegalState("closed");

        return null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
