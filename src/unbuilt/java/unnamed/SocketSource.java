/*
 * Reads bytes from a socket's input stream into a segmented Buffer2. Each blocking read and the
 * close are bracketed by start and exit calls on a SocketTimeout, so an expired timeout surfaces
 * as an exception. The Dispatcher2 supplies the socket through host and an AtomicInteger through
 * store; close uses that counter to choose between shutting down only the input and closing the
 * socket.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocketSource implements Source {
    public final Dispatcher2 streamAllocation;
    public final InputStream source;
    public final SocketTimeout timeout;

    public SocketSource(Dispatcher2 streamAllocation) throws IOException {
        this.streamAllocation = streamAllocation;
        Socket socket = (Socket) streamAllocation.host;
        this.source = socket.getInputStream();
        this.timeout = new SocketTimeout(socket);
    }

    @Override
    public final IoTimeout getTimeout() {
        return this.timeout;
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        try {
            // Zero returns at once without touching the timeout or the buffer; a negative count is
            // reported through throwIllegalArgumentWithValue.
            if (byteCount == 0) {
                return 0L;
            }
            if (byteCount < 0) {
                ThrowHelpers.throwIllegalArgumentWithValue(Strings.concatWithPrefix(byteCount, "byteCount < 0: "));
                return 0L;
            }
            SocketTimeout timeout = this.timeout;
            timeout.checkDeadline();
            ByteSegment writableSegment = sink.writableSegment(1);
            // The read is capped at the free room in the 8192-byte tail segment: limit 8000 and
            // byteCount 1000 read at most min(1000, 192) = 192.
            long min = Math.min(byteCount, 8192 - writableSegment.limit);
            int read;
            try {
                int toRead = (int) min;
                // If exit reports that the timeout fired, an IOException is wrapped by finishWith.
                // Even a read that succeeded is then turned into finishWith's exception below.
                timeout.start();
                try {
                    try {
                        read = this.source.read(writableSegment.data, writableSegment.limit, toRead);
                    } catch (IOException e) {
                        throw timeout.exit() ? timeout.finishWith(e) : e;
                    }
                } catch (Throwable th) {
                    timeout.exit();
                    throw th;
                }
                if (timeout.exit()) {
                    throw timeout.finishWith(null);
                }
            } catch (AssertionError e) {
                // Only an AssertionError that isAndroidGetsocknameError matches becomes an
                // IOException; any other is rethrown.
                if (SharedUtils.isAndroidGetsocknameError(e)) {
                    throw new IOException(e);
                }
                throw e;
            }
            if (read == -1) {
                // At end of stream, a segment this read left empty is popped, sink.head takes what
                // pop returns, and the segment is recycled.
                if (writableSegment.pos == writableSegment.limit) {
                    sink.head = writableSegment.pop();
                    SegmentRecycler.recycle(writableSegment);
                }
                return -1L;
            }
            writableSegment.limit += read;
            long size = sink.size;
            long readCount = read;
            sink.size = size + readCount;
            return readCount;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            Dispatcher2 streamAllocation = this.streamAllocation;
            SocketTimeout timeout = this.timeout;
            timeout.start();
            skipTimeoutCheck: {
                try {
                    try {
                        AtomicInteger state = (AtomicInteger) streamAllocation.store;
                        Socket socket = (Socket) streamAllocation.host;
                        // Bit 2 marks the input side as closed; once both sides are closed (3) the socket is closed.
                        while (true) {
                            // The loop retries only when compareAndSet loses a race. Starting from
                            // 0 gives 2 and calls shutdownInput, starting from 1 gives 3 and
                            // closes the socket, and with bit 2 already set nothing is done.
                            int current = state.get();
                            int updated;
                            if ((current & 2) != 0) {
                                updated = 0;
                            } else {
                                updated = current | 2;
                                if (!state.compareAndSet(current, updated)) {
                                    continue;
                                }
                            }
                            if (updated != 0) {
                                if (updated == 3) {
                                    socket.close();
                                    break;
                                }
                                if (!socket.isClosed() && !socket.isInputShutdown()) {
                                    try {
                                        socket.shutdownInput();
                                        break;
                                    } catch (UnsupportedOperationException e) {
                                        this.source.close();
                                        break;
                                    }
                                }
                            }
                            // A repeat close, or a socket already closed or with input already
                            // shut, leaves here and calls exit without turning a fired timeout
                            // into an exception.
                            break skipTimeoutCheck;
                        }
                    } catch (IOException e) {
                        throw timeout.exit() ? timeout.finishWith(e) : e;
                    }
                } catch (Throwable th) {
                    timeout.exit();
                    throw th;
                }
                if (timeout.exit()) {
                    throw timeout.finishWith(null);
                }
                return;
            }
            timeout.exit();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return "source(" + (Socket) this.streamAllocation.host + ")";
    }

    /**
     * The erased generic cast lets any Throwable, checked or not, propagate as is; the
     * RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
