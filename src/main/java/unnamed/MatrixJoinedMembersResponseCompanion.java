package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixJoinedMembersResponseCompanion {
    /** The serializer of MatrixJoinedMembersResponse, one shared instance. */
    public final KSerializer serializer() {
        return MatrixJoinedMembersResponseSerializer.INSTANCE;
    }
}
