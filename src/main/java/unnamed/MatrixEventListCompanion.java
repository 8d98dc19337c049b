package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixEventListCompanion {
    /** The serializer of MatrixEventList, one shared instance. */
    public final KSerializer serializer() {
        return MatrixEventListSerializer.INSTANCE;
    }
}
