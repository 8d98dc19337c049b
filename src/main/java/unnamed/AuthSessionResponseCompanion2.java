/*
 * Returns the shared AuthSessionResponseSerializer instance as a KSerializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class AuthSessionResponseCompanion2 {
    public final KSerializer serializer() {
        return AuthSessionResponseSerializer.INSTANCE;
    }
}
