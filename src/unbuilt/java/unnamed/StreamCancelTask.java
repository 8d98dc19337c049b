/*
 * Lock callback that drops one stream from a connection, with the action chosen by kind. Kind 0
 * and the default branch send a CANCEL reset for the stream id and then remove the stream from the
 * connection's stream map; kind 1 only removes it. Removal holds the connection's monitor, so it
 * is serialized with other code that synchronizes on the connection. Each branch returns Unit.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class StreamCancelTask implements Lock {
    public final byte kind;
    public final StreamConnection connection;
    public final int streamId;

    /**
     * The list and flag arguments are not stored; this constructor always selects kind 2, which
     * runs the send-and-remove branch.
     */
    public StreamCancelTask(StreamConnection connection, int streamId, List list, boolean flag) {
        this.kind = 2;
        this.connection = connection;
        this.streamId = streamId;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                StreamConnection connection = this.connection;
                int streamId = this.streamId;
                // lock is dereferenced only so that a null lock fails fast with a
                // NullPointerException.
                connection.lock.getClass();
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // If sending the reset throws an IOException, the catch below absorbs it, the
                    // removal is skipped and Unit is still returned.
                    connection.writer.sendReset(streamId, StreamErrorCode.CANCEL);
                    synchronized (connection) {
                        connection.streams.remove(streamId);
                    }
                } catch (IOException e) {
                }
                return Unit.INSTANCE;
            }
            case 1: {
                StreamConnection connection = this.connection;
                int streamId = this.streamId;
                connection.lock.getClass();
                synchronized (connection) {
                    connection.streams.remove(streamId);
                }
                return Unit.INSTANCE;
            }
            default: {
                StreamConnection connection = this.connection;
                int streamId = this.streamId;
                connection.lock.getClass();
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    connection.writer.sendReset(streamId, StreamErrorCode.CANCEL);
                    synchronized (connection) {
                        connection.streams.remove(streamId);
                    }
                } catch (IOException e) {
                }
                return Unit.INSTANCE;
            }
        }
    }

    public StreamCancelTask(StreamConnection connection, int streamId, Object o, byte kind) {
        this.kind = kind;
        this.connection = connection;
        this.streamId = streamId;
    }
}
