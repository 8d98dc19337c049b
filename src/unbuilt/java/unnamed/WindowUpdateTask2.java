/*
 * When invoked, sends a flow-control window update of increment for streamId. An IOException
 * closes the whole connection, with PROTOCOL_ERROR as both error codes and the exception passed
 * along. The result is always Unit.
 */
package unnamed;

import java.io.IOException;

public final class WindowUpdateTask2 implements BooleanSupplier {
    public final StreamConnection connection;
    public final int streamId;
    public final int increment;

    public WindowUpdateTask2(StreamConnection streamConnection, int streamId, int increment) {
        this.connection = streamConnection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override
    public final Object invoke() {
        StreamConnection streamConnection = this.connection;
        try {
            streamConnection.flowControl.sendWindowUpdate(this.streamId, this.increment, true);
        } catch (IOException e) {
            StreamErrorCode streamErrorCode = StreamErrorCode.PROTOCOL_ERROR;
            streamConnection.closeConnection(streamErrorCode, streamErrorCode, e);
        }
        return Unit.INSTANCE;
    }
}
