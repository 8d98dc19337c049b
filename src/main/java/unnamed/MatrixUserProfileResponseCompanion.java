/*
 * Hands out the shared serializer instance for the user profile response.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixUserProfileResponseCompanion {
    public final KSerializer serializer() {
        return MatrixUserProfileResponseSerializer.INSTANCE;
    }
}
