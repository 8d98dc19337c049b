/*
 * Returns the single static MatrixRawEventSerializer.INSTANCE as this type's serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixRawEventCompanion {
    public final KSerializer serializer() {
        return MatrixRawEventSerializer.INSTANCE;
    }
}
