/*
 * Supplies RelatesToReplyPayload's serializer, the shared RelatesToReplyPayloadSerializer
 * INSTANCE.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class ReplyPayloadCompanion {
    public final KSerializer serializer() {
        return RelatesToReplyPayloadSerializer.INSTANCE;
    }
}
