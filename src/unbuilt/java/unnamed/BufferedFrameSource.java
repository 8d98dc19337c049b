/*
 * Streams the payload of one HTTP/2 header block that may span several CONTINUATION frames. Bytes
 * are read up to the end of the current frame. Then the next frame header is parsed and checked to
 * be a CONTINUATION frame on the same stream, and this repeats until a frame flagged END_HEADERS
 * is used up. The public fields carry the current frame's state between read calls.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class BufferedFrameSource implements StreamSource {
    public final BufferedStreamSource source;
    /**
     * These start at zero, so a read made before they are set begins by parsing a frame header.
     */
    public int streamId;
    public int remainingLength;
    public int flags;
    public int padding;

    public BufferedFrameSource(BufferedStreamSource source) {
        this.source = source;
    }

    /**
     * Closing does nothing; the underlying source is left open.
     */
    @Override
    public void close() {
    }

    @Override
    public long read(long byteCount, Buffer2 sink) {
        try {
            sink.getClass();

            while (true) {
                int type;
                int previousStreamId;
                int length;

                // Loops because a continuation frame may carry zero payload bytes; each pass
                // consumes exactly one 9-byte frame header.
                while (this.remainingLength == 0) {
                    // Skips the padding that trails the finished frame before the next header can
                    // be parsed.
                    this.source.skip((long) this.padding);
                    this.padding = 0;
                    // Flag 0x4 is HTTP/2 END_HEADERS, so once the frame just finished had it, the
                    // header block is complete and -1 reports end of stream.
                    if ((this.flags & 4) != 0) {
                        return -1L;
                    }

                    previousStreamId = this.streamId;
                    // Header layout: a 24-bit length, a type byte, a flags byte, then a 4-byte
                    // stream id.
                    length = ByteReads.readMedium(this.source);
                    this.remainingLength = length;
                    type = this.source.readByte() & 255;
                    this.flags = this.source.readByte() & 255;
                    Logger logger = Http2Logger.logger;
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine(FrameLogger.frameLog(true, this.streamId, length, type, this.flags));
                    }

                    // Masking clears the reserved high bit, leaving the 31-bit stream identifier.
                    this.streamId = this.source.readInt() & Integer.MAX_VALUE;
                    // Type 9 is HTTP/2 CONTINUATION; any other frame type here ends the read with
                    // an IOException.
                    if (type != 9) {
                        throw new IOException(type + " != TYPE_CONTINUATION");
                    }

                    if (this.streamId != previousStreamId) {
                        ThrowHelpers.throwIOException("TYPE_CONTINUATION streamId changed");
                        return 0L;
                    }
                }

                // Caps the request at the bytes left in this frame, so the next frame header is
                // never copied into the sink. For example, byteCount 8192 with remainingLength 100
                // reads at most 100.
                long bytesRead = this.source.read(Math.min(byteCount, (long) this.remainingLength), sink);
                if (bytesRead == -1L) {
                    return -1L;
                }

                this.remainingLength -= (int) bytesRead;
                return bytesRead;
            }
        } catch (Throwable thrown) {
            // Rethrows the checked IOException unchanged, without wrapping it or declaring it on
            // read.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public PoolableBase timeout() {
        return this.source.upstream.timeout();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
