/*
 * Task implementing Lock that holds one stream id and increment. run passes both to
 * connection.x.r, and on IOException calls connection.a with PROTOCOL_ERROR for both codes and the
 * exception.
 */
package unnamed;

import java.io.IOException;

public final class WindowUpdateTask implements Lock {
    public final StreamConnection connection;
    public final int streamId;
    public final long increment;

    public WindowUpdateTask(StreamConnection connection, int streamId, long increment) {
        this.connection = connection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override
    public final Object run() {
        StreamConnection connection = this.connection;
        int streamId = this.streamId;
        long increment = this.increment;
        try {
            connection.x.r(streamId, increment);
        } catch (IOException e) {
            StreamErrorCode streamErrorCode = StreamErrorCode.PROTOCOL_ERROR;
            connection.a(streamErrorCode, streamErrorCode, e);
        }
        // Unit.a is returned on both paths, so a failure shows only through the connection.a call.
        return Unit.a;
    }
}
