package unnamed;

import kotlinx.serialization.KSerializer;

public final class SyncRoomsCompanion {
    /** The serializer of SyncRooms, one shared instance. */
    public final KSerializer serializer() {
        return MatrixSyncRoomsSerializer.INSTANCE;
    }
}
