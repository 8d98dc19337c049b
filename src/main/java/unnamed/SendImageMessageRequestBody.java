package unnamed;

import kotlinx.serialization.KSerializer;

/**
 * An m.image message's content: msgtype, the file name as its body, the mxc url, the info and an
 * optional m.relates_to; SendImageMessageRequestBodySerializer writes it.
 */
public final class SendImageMessageRequestBody {
    public static final ImageMessageSerializerCompanion Companion = new ImageMessageSerializerCompanion();
    public final String messageType;
    public final String body;
    public final String url;
    public final SendImageInfoPayload info;
    public final RelatesToReplyPayload relatesTo;

    /** Deserialization constructor: bit i of seen says element i was read; 0 to 3 are required. */
    public SendImageMessageRequestBody(int seen, String messageType, String body, String url, SendImageInfoPayload info, RelatesToReplyPayload relatesTo) {
        if (15 != (seen & 15)) {
            CoreUtils.throwMissingField(seen, 15, SendImageMessageRequestBodySerializer.INSTANCE.getDescriptor());
        }
        this.messageType = messageType;
        this.body = body;
        this.url = url;
        this.info = info;
        this.relatesTo = (seen & 16) == 0 ? null : relatesTo;
    }

    public SendImageMessageRequestBody(String body, String url, SendImageInfoPayload info, RelatesToReplyPayload relatesTo) {
        this(31, "m.image", body, url, info, relatesTo);
    }

    /** The serializer, for Kotlin callers that name it on the class. */
    @SuppressWarnings("unchecked")
    public static KSerializer<SendImageMessageRequestBody> serializer() {
        return Companion.serializer();
    }
}
