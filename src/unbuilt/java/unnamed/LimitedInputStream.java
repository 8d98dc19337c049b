/*
 * Wraps another stream and forwards every call to it unchanged. It also reports a fixed
 * available() count of 2^30 until one of the read overloads returns -1, and reports 0 after that.
 * Closing the wrapper closes the source stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {

    public final InputStream source;

    /** Reported by {@link #available()}; drops to 0 once the end of the stream is reached. */
    public int availableBytes = 1073741824;

    public LimitedInputStream(InputStream inputStream) {
        this.source = inputStream;
    }

    @Override
    public final int available() {
        return this.availableBytes;
    }

    @Override
    public final void close() throws IOException {
        this.source.close();
    }

    @Override
    public final int read() throws IOException {
        // All three read overloads share the same rule: only a -1 result zeroes availableBytes,
        // and a later read never raises it again.
        int read = this.source.read();
        if (read == -1) {
            this.availableBytes = 0;
        }
        return read;
    }

    /**
     * Skipping past the end does not zero availableBytes; only a read that returns -1 does.
     */
    @Override
    public final long skip(long count) throws IOException {
        return this.source.skip(count);
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int read = this.source.read(buffer);
        if (read == -1) {
            this.availableBytes = 0;
        }
        return read;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.source.read(buffer, offset, length);
        if (read == -1) {
            this.availableBytes = 0;
        }
        return read;
    }
}
