package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixAccountDataEventCompanion {
    /** The serializer of MatrixAccountDataEvent, one shared instance. */
    public final KSerializer serializer() {
        return MatrixAccountDataEventSerializer.INSTANCE;
    }
}
