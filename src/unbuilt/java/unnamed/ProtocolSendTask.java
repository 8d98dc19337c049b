package unnamed;

import java.io.IOException;

/* Sends a stream reset; an I/O failure fails the connection with PROTOCOL_ERROR */
public final class ProtocolSendTask implements yq {

    public final int streamId;
    public final ou connection;
    public final kn reason;

    public ProtocolSendTask(ou connection, int streamId, kn reason) {
        this.connection = connection;
        this.streamId = streamId;
        this.reason = reason;
    }

    @Override
    public final Object a() {
        ou connection = this.connection;
        int streamId = this.streamId;
        kn reason = this.reason;
        try {
            // keeps the IOException catch below valid
            if (false) {
                throw (IOException) null;
            }
            connection.x.q(streamId, reason);
        } catch (IOException e) {
            // PROTOCOL_ERROR is used for both codes, and the I/O exception is passed along with
            // them.
            kn protocolError = kn.PROTOCOL_ERROR;
            connection.a(protocolError, protocolError, e);
        }
        return bz0.a;
    }
}
