/*
 * Encodes and decodes SendImageMessageRequestBody with kotlinx.serialization as a five-element
 * structure: msgtype, body, url, info and an optional m.relates_to. The descriptor built once in
 * the static block fixes element indices 0 to 4, and childSerializers, deserialize and serialize
 * all follow them. deserialize records in a bit mask which elements it saw and hands the mask to
 * the body's constructor along with the values.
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

public final class SendImageMessageRequestBodySerializer implements GeneratedSerializer {
    public static final SendImageMessageRequestBodySerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        SendImageMessageRequestBodySerializer sendImageMessageRequestBodySerializer = new SendImageMessageRequestBodySerializer();
        INSTANCE = sendImageMessageRequestBodySerializer;
        // The order of addElement calls sets the indices; only m.relates_to, index 4, is marked
        // optional.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.SendImageMessageRequestBody", sendImageMessageRequestBodySerializer, 5);
        pluginGeneratedSerialDescriptor.addElement("msgtype", false);
        pluginGeneratedSerialDescriptor.addElement("body", false);
        pluginGeneratedSerialDescriptor.addElement("url", false);
        pluginGeneratedSerialDescriptor.addElement("info", false);
        pluginGeneratedSerialDescriptor.addElement("m.relates_to", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer relatesToSerializer = Errors.nullable(RelatesToReplyPayloadSerializer.INSTANCE);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Serializers are listed in element-index order, with info using MediaInfoSerializer and
        // the relation the wrapped RelatesToSerializer.
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, SendImageInfoPayloadSerializer.INSTANCE, relatesToSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        int i = 1;
        // Bit n is set when element n is read: msgtype 1, body 2, url 4, info 8, relation 16; a
        // payload with every field but the relation yields 15.
        int mask = 0;
        String messageType = null;
        String body = null;
        String url = null;
        SendImageInfoPayload mediaInfo = null;
        RelatesToReplyPayload relatesTo = null;
        // Elements may arrive in any order; the loop runs until the decoder reports the end.
        while (i != 0) {
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            // -1 is the decoder's signal that no elements remain.
            if (index == -1) {
                i = 0;
            } else if (index == 0) {
                messageType = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                mask |= 1;
            } else if (index == 1) {
                body = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                mask |= 2;
            } else if (index == 2) {
                url = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                mask |= 4;
            } else if (index == 3) {
                // The value read so far is passed in, so a repeated element is decoded against it.
                mediaInfo = (SendImageInfoPayload) compositeDecoder.decodeSerializableElement(serialDescriptor, 3, SendImageInfoPayloadSerializer.INSTANCE, mediaInfo);
                mask |= 8;
            } else if (index == 4) {
                // The relation may decode as null and still sets its bit.
                relatesTo = (RelatesToReplyPayload) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, RelatesToReplyPayloadSerializer.INSTANCE, relatesTo);
                mask |= 16;
            } else {
                // An index outside 0..4 raises an error instead of being skipped.
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }
        // The structure is closed before the body is built, so the values and the mask are final.
        compositeDecoder.endStructure(serialDescriptor);
        return new SendImageMessageRequestBody(mask, messageType, body, url, mediaInfo, relatesTo);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        SendImageMessageRequestBody value = (SendImageMessageRequestBody) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        String messageType = value.messageType;
        RelatesToReplyPayload relatesTo = value.relatesTo;
        // The four required elements are always written, in index order.
        compositeEncoder.encodeStringElement(serialDescriptor, 0, messageType);
        compositeEncoder.encodeStringElement(serialDescriptor, 1, value.body);
        compositeEncoder.encodeStringElement(serialDescriptor, 2, value.url);
        compositeEncoder.encodeSerializableElement(serialDescriptor, 3, SendImageInfoPayloadSerializer.INSTANCE, value.info);
        // The optional relation is written only when present or when defaults are encoded.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || relatesTo != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 4, RelatesToReplyPayloadSerializer.INSTANCE, relatesTo);
        }
        compositeEncoder.endStructure(serialDescriptor);
    }
}
