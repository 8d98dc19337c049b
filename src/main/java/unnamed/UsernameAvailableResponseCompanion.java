/*
 * Hands out the UsernameAvailableResponseSerializer singleton through this companion's
 * serializer() method.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class UsernameAvailableResponseCompanion {
    public final KSerializer serializer() {
        return UsernameAvailableResponseSerializer.INSTANCE;
    }
}
