/*
 * Returns the shared StoredUpdateSerializer instance as this companion's serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class StoredUpdateCompanion {
    public final KSerializer serializer() {
        return StoredUpdateSerializer.INSTANCE;
    }
}
