/*
 * Returns the shared CreateDirectRoomRequestBodySerializer instance for kotlinx serialization.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class CreateDirectRoomRequestBodyCompanion {
    public final KSerializer serializer() {
        return CreateDirectRoomRequestBodySerializer.INSTANCE;
    }
}
