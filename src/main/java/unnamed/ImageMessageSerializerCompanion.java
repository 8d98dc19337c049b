/*
 * Hands out the shared serializer for the send-image-message request body as a kotlinx
 * KSerializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;


public final class ImageMessageSerializerCompanion {

    public final KSerializer serializer() {
        return SendImageMessageRequestBodySerializer.INSTANCE;
    }
}
