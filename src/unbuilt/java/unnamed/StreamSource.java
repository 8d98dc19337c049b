/*
 * Source side of one stream on a connection. Incoming bytes sit in readBuffer and are handed to
 * callers of read. All state is guarded by the connection's monitor: read waits on it while no
 * data is buffered and the stream is neither finished nor failed, and close sets closed and wakes
 * those waiters. Each successful read counts the bytes in the connection's flow-control counter
 * and, once enough are unacknowledged, sends a window update to the peer. A stored connection
 * error is raised only after buffered data has been drained and only while the stream is not
 * finished.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Objects;
import java.util.TimeZone;

public final class StreamSource implements ReadSource {
    public boolean closed;
    public final Connection connection;
    public final long windowLimit;
    public boolean finished;
    public final Buffer2 receiveBuffer;
    public final Buffer2 readBuffer;

    public StreamSource(Connection connection, long windowLimit, boolean finished) {
        this.connection = connection;
        this.windowLimit = windowLimit;
        this.finished = finished;
        this.receiveBuffer = new Buffer2();
        this.readBuffer = new Buffer2();
    }

    @Override // unnamed.ReadSource
    public PoolableBase timeout() {
        return this.connection.timeout;
    }

    @Override // unnamed.ReadSource
    public long read(long byteCount, Buffer2 sink) {
        try {
            Objects.requireNonNull(sink);
            // A negative byteCount is rejected with an IllegalArgumentException whose message ends
            // with the value.
            if (byteCount >= 0L) {
                boolean retry;
                IOException errorException;
                long bytesRead;
                do {
                    Connection connection = this.connection;
                    synchronized (connection) {
                        connection.settings.getClass();
                        StreamState streamState = connection.state;
                        retry = true;
                        // The timeout is only armed once the source is finished or closed.
                        boolean timed = streamState.sourceFinished || streamState.sourceClosed;
                        if (timed) {
                            connection.timeout.enter();
                        }
                        try {
                            // A pending error counts only if the stream has not finished; the
                            // stored exception is preferred, and otherwise one is built from the
                            // error code.
                            if (connection.getErrorCode() != null && !this.finished) {
                                errorException = connection.errorException;
                                if (errorException == null) {
                                    errorException = new StreamResetError(Objects.requireNonNull(connection.getErrorCode()));
                                }
                            } else {
                                errorException = null;
                            }
                            if (this.closed) {
                                // Closing wins over everything else: a reader woken by close ends
                                // up here.
                                throw new IOException("stream closed");
                            }
                            Buffer2 readBuffer = this.readBuffer;
                            long size = readBuffer.size;
                            if (size > 0L) {
                                // Reads at most what is buffered, so asking for 8192 bytes with
                                // 100 buffered returns 100.
                                bytesRead = readBuffer.read(Math.min(byteCount, size), sink);
                                WindowCounter.update(connection.flowControl, bytesRead, 0L, 2);
                                long unacknowledged = connection.flowControl.unacknowledged();
                                // For example, with an initial window size of 65536, an update is
                                // sent once 32768 bytes are unacknowledged. No update is sent
                                // while an error is pending.
                                if (errorException == null && unacknowledged >= connection.settings.localSettings.initialWindowSize() / 2) {
                                    connection.settings.sendWindowUpdate(connection.id, unacknowledged);
                                    // Feeds the amount just announced back into the flow-control
                                    // counter.
                                    WindowCounter.update(connection.flowControl, 0L, unacknowledged, 1);
                                }
                                retry = false;
                            } else {
                                if (!this.finished && errorException == null) {
                                    try {
                                        // Waits on the connection's monitor until close or another
                                        // notifier wakes it; the loop then rechecks everything.
                                        connection.wait();
                                    } catch (InterruptedException e) {
                                        // Restores the interrupt flag before turning the
                                        // interruption into an InterruptedIOException.
                                        Thread.currentThread().interrupt();
                                        throw new InterruptedIOException();
                                    }
                                } else {
                                    // With no buffered data, a finished stream or a pending error
                                    // ends the loop with -1, which becomes end of stream or the
                                    // error thrown below.
                                    retry = false;
                                }
                                bytesRead = -1L;
                            }
                        } finally {
                            if (timed) {
                                connection.timeout.exit();
                            }
                        }
                    }
                    this.connection.settings.peerSettings.getClass();
                } while (retry);
                if (bytesRead != -1L) {
                    return bytesRead;
                }
                if (errorException != null) {
                    // Buffered data is always returned first, so an error surfaces only on a read
                    // that finds the buffer empty.
                    throw errorException;
                }
                return -1L;
            }
            Failures.throwIllegalArgument(HashHelper.concat(byteCount, "byteCount < 0: "));
            return 0L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.ReadSource
    public void close() {
        Connection connection = this.connection;
        long bytesDiscarded;
        synchronized (connection) {
            // Setting closed and emptying readBuffer under the monitor, then calling notifyAll,
            // makes every waiting reader wake and fail with "stream closed".
            this.closed = true;
            Buffer2 readBuffer = this.readBuffer;
            bytesDiscarded = readBuffer.size;
            readBuffer.skip(bytesDiscarded);
            connection.notifyAll();
        }
        // Bytes thrown away unread are still passed to acknowledge, outside the lock.
        if (bytesDiscarded > 0) {
            TimeZone zone = TimeUtils.ZONE;
            this.connection.settings.acknowledge(bytesDiscarded);
        }
        // releaseStream runs on every close, whether or not any bytes were discarded.
        this.connection.releaseStream();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
