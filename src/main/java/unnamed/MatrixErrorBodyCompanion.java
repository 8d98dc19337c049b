package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixErrorBodyCompanion {
    /**
     * Returns the single shared serializer instance.
     */
    public final KSerializer serializer() {
        return MatrixErrorBodySerializer.INSTANCE;
    }
}
