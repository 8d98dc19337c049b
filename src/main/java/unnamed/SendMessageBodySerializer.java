/*
 * Converts SendMessageBody to and from its kotlinx.serialization form. deserialize reads elements
 * in whatever order the decoder yields them and records each one read as a bit in seen. It then
 * passes seen and the values to SendMessageBody's four-argument constructor. serialize writes the
 * elements back in index order. Both directions share one descriptor, built once in the static
 * block, which fixes each element's name and index.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for SendMessageBody: 0 msgtype, 1 body, 2 m.relates_to (optional, left out when null).
 */
public final class SendMessageBodySerializer implements GeneratedSerializer {
    /**
     * INSTANCE is declared above the static block because that block passes it to the descriptor;
     * declared below, it would still be null there.
     */
    public static final SendMessageBodySerializer INSTANCE = new SendMessageBodySerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.SendMessageRequestBody", INSTANCE, 3);
        generated.addElement("msgtype", false);
        generated.addElement("body", false);
        // Passing true marks the element optional, so an object that lacks m.relates_to still
        // decodes.
        generated.addElement("m.relates_to", true);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The array order must match the element indices 0 to 2, and the nullable wrapper lets
        // m.relates_to carry null.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(RelatesToReplyPayloadSerializer.INSTANCE)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        int seen = 0;
        String msgtype = null;
        String body = null;
        RelatesToReplyPayload relatesTo = null;
        while (true) {
            // The decoder returns -1 once the object has no more elements.
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    msgtype = input.decodeStringElement(descriptor, 0);
                    // The bits are 1, 2 and 4 for indices 0, 1 and 2. For example, reading only
                    // msgtype and body gives seen 3, and relatesTo stays null.
                    seen |= 1;
                    break;
                case 1:
                    body = input.decodeStringElement(descriptor, 1);
                    seen |= 2;
                    break;
                case 2:
                    // The current relatesTo is passed as the previous value for the decoder to
                    // merge with.
                    relatesTo = (RelatesToReplyPayload) input.decodeNullableSerializableElement(descriptor, 2, RelatesToReplyPayloadSerializer.INSTANCE, relatesTo);
                    seen |= 4;
                    break;
                default:
                    Checks.throwUnknownFieldIndex(index);
            }
        }
        input.endStructure(descriptor);
        // endStructure above must run before the object is built, so the decoder sees the object
        // closed.
        return new SendMessageBody(seen, msgtype, body, relatesTo);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SendMessageBody self = (SendMessageBody) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, self.msgtype);
        output.encodeStringElement(descriptor, 1, self.body);
        // m.relates_to is written when it is non-null, or when the format asks for default values
        // to be encoded; otherwise it is left out.
        if (output.shouldEncodeElementDefault(descriptor, 2) || self.relatesTo != null) {
            output.encodeNullableSerializableElement(descriptor, 2, RelatesToReplyPayloadSerializer.INSTANCE, self.relatesTo);
        }
        output.endStructure(descriptor);
    }
}
