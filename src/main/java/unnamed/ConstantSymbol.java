/*
 * Returns the shared PendingPhotoMetadataSerializer singleton, so every call yields the same
 * serializer instance.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

/**
 * PendingPhotoMetadata's companion: its serializer.
 */
public final class ConstantSymbol {
    public final KSerializer<PendingPhotoMetadata> serializer() {
        return PendingPhotoMetadataSerializer.INSTANCE;
    }
}
