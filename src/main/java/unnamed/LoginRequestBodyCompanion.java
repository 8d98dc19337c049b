package unnamed;

import kotlinx.serialization.KSerializer;

public final class LoginRequestBodyCompanion {
    /**
     * Returns the single shared serializer instance.
     */
    public final KSerializer serializer() {
        return LoginRequestBodySerializer.INSTANCE;
    }
}
