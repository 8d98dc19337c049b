/*
 * Serializes and deserializes a SendReactionRequestBody with exactly one element, "m.relates_to",
 * at index 0. Encoding always writes relatesTo. Decoding records whether that element appeared as
 * a bit in seen and passes it to the SendReactionRequestBody constructor.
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

public final class SendReactionRequestBodySerializer implements GeneratedSerializer {
    public static final SendReactionRequestBodySerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        SendReactionRequestBodySerializer serializer = new SendReactionRequestBodySerializer();
        INSTANCE = serializer;
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.SendReactionRequestBody", serializer, 1);
        generatedDescriptor.addElement("m.relates_to", false);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Holds the child serializers in element order; index 0 uses
        // AnnotationRelatesToPayloadSerializer.
        return new KSerializer[]{AnnotationRelatesToPayloadSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
        AnnotationRelatesToPayload relatesTo = null;
        int seen = 0;
        boolean reading = true;
        while (reading) {
            // The index returned by composite.decodeElementIndex decides the step. A value of -1 ends the loop, 0
            // reads relatesTo, and anything else goes to Checks.throwUnknownFieldIndex and returns null without calling p.
            int index = composite.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index != 0) {
                Checks.throwUnknownFieldIndex(index);
                return null;
            } else {
                // The earlier value is passed in as the last argument, so a repeated element
                // reaches t with what was read before.
                relatesTo = (AnnotationRelatesToPayload) composite.decodeSerializableElement(serialDescriptor, 0, AnnotationRelatesToPayloadSerializer.INSTANCE, relatesTo);
                // The field is present, so bit 0 is set. Input without the element leaves seen at
                // 0 and relatesTo null.
                seen = 1;
            }
        }
        composite.endStructure(serialDescriptor);
        return new SendReactionRequestBody(seen, relatesTo);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        SendReactionRequestBody sendReactionRequestBody = (SendReactionRequestBody) obj;
        // A null body throws NullPointerException here, before encoding starts.
        sendReactionRequestBody.getClass();
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
        composite.encodeSerializableElement(serialDescriptor, 0, AnnotationRelatesToPayloadSerializer.INSTANCE, sendReactionRequestBody.relatesTo);
        composite.endStructure(serialDescriptor);
    }
}
