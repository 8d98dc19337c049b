package unnamed;

import kotlinx.serialization.KSerializer;

public final class SerializerProvider {
    /**
     * Returns the single shared serializer instance.
     */
    public final KSerializer serializer() {
        return RegisterRequestBodySerializer.INSTANCE;
    }
}
