/*
 * Action that calls m on the connection's z with the stored stream id and error code, and always
 * returns do1.a.
 */
package unnamed;

import java.io.IOException;

public final class FrameWriteTask implements ActionCallback {

    public final k90 connection;
    public final int streamId;
    public final lx errorCode;

    public FrameWriteTask(k90 connection, int id, lx errorCode) {
        this.connection = connection;
        this.streamId = id;
        this.errorCode = errorCode;
    }

    @Override
    public Object run() {
        k90 connection = this.connection;
        try {
            connection.z.m(this.streamId, this.errorCode);
        } catch (IOException e) {
            // An IOException is not rethrown; it is passed to the connection's a() with
            // PROTOCOL_ERROR as both codes.
            lx errorCode = lx.PROTOCOL_ERROR;
            connection.a(errorCode, errorCode, e);
        }
        return do1.a;
    }
}
