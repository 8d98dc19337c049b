/*
 * Hands out the shared MatrixUnreadNotificationsSerializer instance as a kotlinx KSerializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    public final KSerializer serializer() {
        return MatrixUnreadNotificationsSerializer.INSTANCE;
    }
}
