package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixLeftRoomSyncCompanion {
    /** The serializer of MatrixLeftRoomSync, one shared instance. */
    public final KSerializer serializer() {
        return MatrixLeftRoomSyncSerializer.INSTANCE;
    }
}
