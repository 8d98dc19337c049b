/*
 * Cancels one stream and drops it from the connection's bookkeeping. It passes the error code to
 * stream.H, calls connection.z.m with the stream id and lx.CANCEL, and then removes the id from
 * connection.B. Any IOException is swallowed, and do1.a is returned in every case.
 */
package unnamed;

import java.io.IOException;

public final class ResetStreamTask implements ActionCallback {
    public final k90 connection;
    public final int streamId;
    public final b9 stream;
    public final int errorCode;

    public ResetStreamTask(k90 connection, int streamId, b9 stream, int errorCode, boolean flag) {
        this.connection = connection;
        this.streamId = streamId;
        this.stream = stream;
        this.errorCode = errorCode;
    }

    @Override
    public final Object call() {
        k90 connection = this.connection;
        int streamId = this.streamId;
        b9 stream = this.stream;
        int errorCode = this.errorCode;
        try {
            // Lets the IOException handler below compile; the calls may throw it undeclared.
            if (false) {
                throw (IOException) null;
            }
            // getClass() serves only as a null check: if connection.m is null, it throws
            // NullPointerException before any stream work begins.
            connection.m.getClass();
            stream.H(errorCode);
            connection.z.m(streamId, lx.CANCEL);
            synchronized (connection) {
                // The removal happens while holding the connection object's monitor.
                connection.B.remove(streamId);
            }
        } catch (IOException ignored) {
        }
        return do1.a;
    }
}
