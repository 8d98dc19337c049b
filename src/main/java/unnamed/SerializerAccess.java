/*
 * Hands out the shared TokenValidityResponseSerializer instance as this type's serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class SerializerAccess {
    public final KSerializer serializer() {
        return TokenValidityResponseSerializer.INSTANCE;
    }
}
