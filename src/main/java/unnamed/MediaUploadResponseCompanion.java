package unnamed;

import kotlinx.serialization.KSerializer;

public final class MediaUploadResponseCompanion {
    /**
     * Returns the single shared serializer instance.
     */
    public final KSerializer serializer() {
        return MediaUploadResponseSerializer.INSTANCE;
    }
}
