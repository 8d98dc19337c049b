package unnamed;

import kotlinx.serialization.KSerializer;

public final class SendMessageBodyCompanion {
    /**
     * Typed, so that Kotlin callers can pass it to Json.encodeToString with a SendMessageBody.
     */
    @SuppressWarnings("unchecked")
    public final KSerializer<SendMessageBody> serializer() {
        return SendMessageBodySerializer.INSTANCE;
    }
}
