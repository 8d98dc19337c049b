package unnamed;

import kotlinx.serialization.KSerializer;

public final class LoginIdentifierPayloadCompanion {
    /**
     * Returns the single shared serializer instance.
     */
    public final KSerializer serializer() {
        return LoginIdentifierPayloadSerializer.INSTANCE;
    }
}
