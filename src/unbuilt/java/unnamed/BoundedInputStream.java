/*
 * Input stream that forwards every read, skip and close to a wrapped stream and changes only what
 * available reports: a fixed large count until any read overload sees -1, then zero.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BoundedInputStream extends InputStream {
    public final InputStream wrapped;
    public int remaining;

    // reported until the end of the stream has been reached
    public final int available() {
        return this.remaining;
    }

    public BoundedInputStream(InputStream wrapped) {
        super();
        this.wrapped = wrapped;
        // No read or skip decrements this; only the three end-of-stream checks below change it.
        this.remaining = 1073741824;
    }

    public final int read() throws IOException {
        int result = wrapped.read();
        if (result == -1) {
            this.remaining = 0;
        }
        return result;
    }

    /**
     * Forwards without touching remaining, so skipping to the end leaves available unchanged until
     * a read returns -1.
     */
    public final long skip(long byteCount) throws IOException {
        return wrapped.skip(byteCount);
    }

    public final int read(byte[] buffer) throws IOException {
        int bytesRead = wrapped.read(buffer);
        if (bytesRead == -1) {
            this.remaining = 0;
        }
        return bytesRead;
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead = wrapped.read(buffer, offset, length);
        if (bytesRead == -1) {
            this.remaining = 0;
        }
        return bytesRead;
    }

    public final void close() throws IOException {
        wrapped.close();
    }
}
