/*
 * Decompresses bytes from a buffered source into a sink buffer with a java.util.zip.Inflater. Each
 * read feeds the inflater the source's head segment directly and inflates into the sink's writable
 * segment. It then consumes from the source only the bytes the inflater actually took, tracking
 * them across calls in pendingBytes. close ends the inflater and closes the source.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements Source {
    public final Inflater inflater;
    public boolean closed;
    public int pendingBytes;
    public final BufferedSource source;

    public InflaterSource(BufferedSource source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    @Override
    public final Timeout timeout() {
        return this.source.timeout.timeout();
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        try {
            long read;
            sink.getClass();
            if (byteCount >= 0) {
                if (this.closed) {
                    Logger2.t("closed");
                    return 0L;
                }
                do {
                    if (byteCount != 0) {
                        try {
                            BufferSegment segment = sink.writableSegment(1);
                            // Output never crosses the 8192-byte segment end: with segment.limit
                            // at 8000 and byteCount at 1000, at most 192 bytes are inflated in
                            // this pass.
                            int toRead = (int) Math.min(byteCount, 8192 - segment.limit);
                            Inflater inflater = this.inflater;
                            BufferedSource bufferedSource = this.source;
                            // New input is set only once the inflater has used up what it had, so
                            // leftover bytes from an earlier call are not fed twice.
                            if (inflater.needsInput() && !bufferedSource.exhausted()) {
                                BufferSegment head = bufferedSource.buffer.head;
                                head.getClass();
                                int limit = head.limit;
                                int pos = head.pos;
                                int available = limit - pos;
                                this.pendingBytes = available;
                                inflater.setInput(head.data, pos, available);
                            }
                            int inflated = inflater.inflate(segment.data, segment.limit, toRead);
                            int pending = this.pendingBytes;
                            if (pending != 0) {
                                // Consumed is what the inflater took since its input was set. For
                                // example, 100 bytes given and 40 remaining consumes 60 from the
                                // source and leaves pendingBytes at 40 for the next call.
                                int consumed = pending - inflater.getRemaining();
                                this.pendingBytes -= consumed;
                                bufferedSource.consume(consumed);
                            }
                            if (inflated > 0) {
                                segment.limit += inflated;
                                long size = sink.size;
                                read = inflated;
                                sink.size = size + read;
                            } else {
                                read = 0;
                                // A segment that stayed empty is unlinked from the sink and
                                // recycled, so the sink holds no empty segment.
                                if (segment.pos == segment.limit) {
                                    sink.head = segment.pop();
                                    SegmentPool.recycle(segment);
                                }
                            }
                        } catch (DataFormatException e) {
                            throw new IOException(e);
                        }
                    } else {
                        read = 0;
                    }
                    if (read > 0) {
                        return read;
                    }
                    // When there is no output and the stream has finished, or it needs a preset
                    // dictionary, read reports end of input.
                    if (this.inflater.finished() || this.inflater.needsDictionary()) {
                        return -1L;
                    }
                } while (!this.source.exhausted());
                throw new EOFException("source exhausted prematurely");
            }
            Logger2.f(HashHelper.h(byteCount, "byteCount < 0: "));
            return 0L;
        } catch (Throwable undeclared) {
            throw sneakyRethrow(undeclared);
        }
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // The inflater is ended before the source is closed; a second close returns early.
        this.inflater.end();
        this.closed = true;
        this.source.close();
    }

    // Rethrows checked exceptions without declaring them on read
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
