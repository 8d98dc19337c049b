package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixStrippedStateListCompanion {
    /** The serializer of MatrixStrippedStateList, one shared instance. */
    public final KSerializer serializer() {
        return MatrixStrippedStateListSerializer.INSTANCE;
    }
}
