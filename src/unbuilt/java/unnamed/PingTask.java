/*
 * Periodic keep-alive: run sends one ping on the connection held in value and returns a Long
 * delay. type chooses between an Http2Connection and an Http2PingConnection, and both paths treat
 * a ping still unanswered at the next run as a failure.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class PingTask implements Task2 {
    public final byte type;
    public final Object value;
    public final long interval;

    public PingTask(Object obj, long j, byte b) {
        this.type = b;
        this.value = obj;
        this.interval = j;
    }

    @Override
    public final Object run() {
        switch (this.type) {
            case 0:
                Http2Connection http2Connection = (Http2Connection) this.value;
                long j = this.interval;
                boolean z = false;
                // acked below sent means the last ping was never acknowledged; otherwise sent is
                // bumped under the lock. For example, sent 3 and acked 3 becomes sent 4, and if
                // acked is still 3 on the next run, the connection is closed.
                synchronized (http2Connection) {
                    long j2 = http2Connection.acked;
                    long j3 = http2Connection.sent;
                    if (j2 < j3) {
                        z = true;
                    } else {
                        http2Connection.sent = j3 + 1;
                    }
                }
                if (z) {
                    ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                    http2Connection.close(errorCode, errorCode, null);
                    // Returns -1 instead of the interval once the connection has been closed.
                    return -1L;
                }
                try {
                    http2Connection.writer.sendPing(1, 0, false);
                    return Long.valueOf(j);
                } catch (IOException e) {
                    ErrorCode errorCode2 = ErrorCode.PROTOCOL_ERROR;
                    // A write failure closes the connection with the IOException as its cause but
                    // still returns the interval.
                    http2Connection.close(errorCode2, errorCode2, e);
                    return Long.valueOf(j);
                }
            default:
                Http2PingConnection http2PingConnection = (Http2PingConnection) this.value;
                long j4 = this.interval;
                FrameWriter sink;
                int i = -1;
                // Only the state is updated under the lock; the frame is written outside of it.
                synchronized (http2PingConnection) {
                    // A closed connection, or one without a sink, returns the interval without
                    // sending anything.
                    if (http2PingConnection.closed) {
                        return Long.valueOf(j4);
                    }
                    sink = http2PingConnection.sink;
                    if (sink == null) {
                        return Long.valueOf(j4);
                    }
                    // pongCount is captured only while the previous ping is still unanswered; -1
                    // marks the normal case.
                    if (http2PingConnection.pongPending) {
                        i = http2PingConnection.pongCount;
                    }
                    http2PingConnection.pongCount++;
                    http2PingConnection.pongPending = true;
                }
                if (i != -1) {
                    // The message subtracts one from the captured count, so a count of 5 is
                    // reported as 4 successful ping/pongs.
                    Http2PingConnection.fail(http2PingConnection, new SocketTimeoutException("sent ping but didn't receive pong within " + http2PingConnection.timeoutMs + "ms (after " + (i - 1) + " successful ping/pongs)"), 2);
                    return Long.valueOf(j4);
                }
                try {
                    ByteString byteString = ByteString.EMPTY;
                    byteString.getClass();
                    // Writes frame type 9 with an empty payload; a write failure goes to fail, the
                    // same as a timeout.
                    sink.frame(9, byteString);
                } catch (IOException e2) {
                    Http2PingConnection.fail(http2PingConnection, e2, 2);
                }
                return Long.valueOf(j4);
        }
    }
}
