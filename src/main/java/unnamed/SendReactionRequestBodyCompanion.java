/*
 * Hands out the single SendReactionRequestBodySerializer instance as a raw KSerializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class SendReactionRequestBodyCompanion {
    public final KSerializer serializer() {
        return SendReactionRequestBodySerializer.INSTANCE;
    }
}
