package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixRawEventCompanion {
    /** The serializer of MatrixRawEvent, one shared instance. */
    public final KSerializer serializer() {
        return MatrixRawEventSerializer.INSTANCE;
    }
}
