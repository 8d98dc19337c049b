/*
 * Returns the shared RegisterRequestBodySerializer.INSTANCE instead of building a serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class SerializerProvider {
    public final KSerializer serializer() {
        return RegisterRequestBodySerializer.INSTANCE;
    }
}
