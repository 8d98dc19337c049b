/*
 * Serializer for a voice-message request body with six ordered elements: msgtype, body, url, info,
 * the voice JSON object and an optional m.relates_to reply relation. deserialize reads elements in
 * whatever order the decoder yields them, records each index it sees in a bitmask, and passes the
 * mask and the values to the body's mask-taking constructor. serialize writes the five required
 * elements in index order. It writes the relation only when it is set or when the format asks for
 * defaults. childSerializers lists the element serializers in the same index order as the
 * descriptor.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonObject;

public final class SendVoiceMessageRequestBodySerializer implements GeneratedSerializer {

    public static final SendVoiceMessageRequestBodySerializer INSTANCE = new SendVoiceMessageRequestBodySerializer();

    private static final SerialDescriptor descriptor;

    static {
        // Element indices 0 to 5 here must match the case labels in deserialize, the indices in
        // serialize and the order in childSerializers. Only m.relates_to is marked optional.
        PluginGeneratedSerialDescriptor generatedSerialDescriptor = new PluginGeneratedSerialDescriptor(
                    "org.miledex.android.engine.protocol.SendVoiceMessageRequestBody",
                    INSTANCE, 6);
        generatedSerialDescriptor.addElement("msgtype", false);
        generatedSerialDescriptor.addElement("body", false);
        generatedSerialDescriptor.addElement("url", false);
        generatedSerialDescriptor.addElement("info", false);
        generatedSerialDescriptor.addElement("org.matrix.msc3245.voice", false);
        generatedSerialDescriptor.addElement("m.relates_to", true);

        descriptor = generatedSerialDescriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = SendVoiceMessageRequestBodySerializer.descriptor;

        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        String str = null;
        String str2 = null;
        String str3 = null;
        VoiceInfo imageInfo = null;
        int i = 0;
        JsonObject jsonObjectMap = null;
        RelatesToReplyPayload relatesToReplyPayload = null;
        boolean z = true;
        // The loop runs until decodeElementIndex returns -1, which marks the end of the structure.
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
            switch (decodeElementIndex) {
                case -1:
                    z = false;
                    break;
                case 0:
                    str = beginStructure.decodeStringElement(descriptor, 0);
                    // Each case sets bit 1<<index in i. For example, reading the five required
                    // elements without the relation gives mask 31, with bit 32 unset.
                    i |= 1;
                    break;
                case 1:
                    str2 = beginStructure.decodeStringElement(descriptor, 1);
                    i |= 2;
                    break;
                case 2:
                    str3 = beginStructure.decodeStringElement(descriptor, 2);
                    i |= 4;
                    break;
                case 3:
                    // The previously decoded value is passed back to the decoder, which matters
                    // when the same element appears more than once.
                    imageInfo = (VoiceInfo) beginStructure.decodeSerializableElement(descriptor, 3, VoiceInfoSerializer.INSTANCE, imageInfo);
                    i |= 8;
                    break;
                case 4:
                    jsonObjectMap = (JsonObject) beginStructure.decodeSerializableElement(descriptor, 4, JsonObject.Companion.serializer(), jsonObjectMap);
                    i |= 16;
                    break;
                case 5:
                    // The relation is decoded as nullable, so an explicit null still sets bit 32.
                    relatesToReplyPayload = (RelatesToReplyPayload) beginStructure.decodeNullableSerializableElement(descriptor, 5, RelatesToReplyPayloadSerializer.INSTANCE, relatesToReplyPayload);
                    i |= 32;
                    break;
                default:
                    // An index outside 0 to 5 is reported through Checks.throwUnknownFieldIndex,
                    // and no body is built.
                    Checks.throwUnknownFieldIndex(decodeElementIndex);
                    return null;
            }
        }
        // endStructure finishes the composite read before the body object is constructed.
        beginStructure.endStructure(descriptor);
        return new SendVoiceMessageRequestBody(i, str, str2, str3, imageInfo, jsonObjectMap, relatesToReplyPayload);
    }

    @Override
    public final SerialDescriptor getDescriptor() {

        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SendVoiceMessageRequestBody sendVoiceMessageRequestBody2 = (SendVoiceMessageRequestBody) value;
        SerialDescriptor serialDesc = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDesc);
        beginStructure.encodeStringElement(serialDesc, 0, sendVoiceMessageRequestBody2.msgtype);
        beginStructure.encodeStringElement(serialDesc, 1, sendVoiceMessageRequestBody2.body);
        beginStructure.encodeStringElement(serialDesc, 2, sendVoiceMessageRequestBody2.url);
        beginStructure.encodeSerializableElement(serialDesc, 3, VoiceInfoSerializer.INSTANCE, sendVoiceMessageRequestBody2.info);
        beginStructure.encodeSerializableElement(serialDesc, 4, JsonObject.Companion.serializer(), sendVoiceMessageRequestBody2.voice);
        // The optional relation is only written when set or when defaults are encoded.
        if (beginStructure.shouldEncodeElementDefault(serialDesc, 5) || sendVoiceMessageRequestBody2.relatesTo != null) {
            beginStructure.encodeNullableSerializableElement(serialDesc, 5, RelatesToReplyPayloadSerializer.INSTANCE, sendVoiceMessageRequestBody2.relatesTo);
        }
        beginStructure.endStructure(serialDesc);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The relation is the only element with a nullable serializer, which matches its optional,
        // nullable encoding in serialize.
        KSerializer nullableSerializer = Errors.
                              nullable(
                              RelatesToReplyPayloadSerializer.INSTANCE);
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE,
                                        VoiceInfoSerializer.INSTANCE,
                JsonObject.Companion.serializer(),
                                        nullableSerializer};
    }
}
