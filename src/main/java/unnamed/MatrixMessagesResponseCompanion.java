package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixMessagesResponseCompanion {
    /** The serializer of MatrixMessagesResponse, one shared instance. */
    public final KSerializer serializer() {
        return MatrixMessagesResponseSerializer.INSTANCE;
    }
}
