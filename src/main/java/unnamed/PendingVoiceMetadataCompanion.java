/*
 * Gives callers the shared PendingVoiceMetadataSerializer singleton, so every encode and decode of
 * PendingVoiceMetadata uses the same instance.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

/**
 * PendingVoiceMetadata's companion: its serializer.
 */
public final class PendingVoiceMetadataCompanion {
    public final KSerializer<PendingVoiceMetadata> serializer() {
        return PendingVoiceMetadataSerializer.INSTANCE;
    }
}
