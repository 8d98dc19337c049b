package unnamed;

import java.util.Collections;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonObject;

/**
 * A voice message's content: an m.audio message with the body "Voice message", the mxc url, the
 * info, the org.matrix.msc3245.voice marker (an empty object) and an optional m.relates_to;
 * SendVoiceMessageRequestBodySerializer writes it.
 */
public final class SendVoiceMessageRequestBody {
    public final String msgtype;
    public final String body;
    public final String url;
    public final VoiceInfo info;
    public final JsonObject voice;
    public final RelatesToReplyPayload relatesTo;

    /** Deserialization constructor: bit i of seen says element i was read; 0 to 4 are required. */
    public SendVoiceMessageRequestBody(int seen, String msgtype, String body, String url, VoiceInfo info, JsonObject voice, RelatesToReplyPayload relatesTo) {
        if (31 != (seen & 31)) {
            CoreUtils.throwMissingField(seen, 31, SendVoiceMessageRequestBodySerializer.INSTANCE.getDescriptor());
        }
        this.msgtype = msgtype;
        this.body = body;
        this.url = url;
        this.info = info;
        this.voice = voice;
        this.relatesTo = (seen & 32) == 0 ? null : relatesTo;
    }

    /** The waveform is not part of the content. */
    public SendVoiceMessageRequestBody(String url, VoiceInfo info, Waveform waveform, RelatesToReplyPayload relatesTo) {
        this(63, "m.audio", "Voice message", url, info, new JsonObject(Collections.emptyMap()), relatesTo);
    }

    /** The serializer, for Kotlin callers that name it on the class. */
    @SuppressWarnings("unchecked")
    public static KSerializer<SendVoiceMessageRequestBody> serializer() {
        return SendVoiceMessageRequestBodySerializer.INSTANCE;
    }
}
