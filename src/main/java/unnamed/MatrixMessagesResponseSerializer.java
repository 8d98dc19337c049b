/*
 * Turns a room-messages response to and from its serial form through three optional elements
 * addressed by index: two nullable strings and a list whose serializer comes from the lazy
 * MatrixMessagesResponse.childSerializers array. deserialize reads elements in whatever order the
 * decoder yields them and records which arrived in a bitmask. It then hands that mask with the
 * values to the MatrixMessagesResponse constructor. serialize writes each element back only when
 * it differs from its absent value or the encoder asks for defaults. Both directions share the one
 * static descriptor built at class load.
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

import java.util.List;

/**
 * Serializer for MatrixMessagesResponse (GET /rooms/{roomId}/messages): start (0) and end (1),
 * optional nullable strings, and chunk (2), a list of MatrixRawEvent, empty when absent.
 */
public final class MatrixMessagesResponseSerializer implements GeneratedSerializer {
    public static final MatrixMessagesResponseSerializer INSTANCE = new MatrixMessagesResponseSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixMessagesResponse", INSTANCE, 3);
        // Each element is marked optional (true), so a body missing any of the three keys still
        // decodes instead of failing for a missing field.
        generatedDescriptor.addElement("start", true);
        generatedDescriptor.addElement("end", true);
        generatedDescriptor.addElement("chunk", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer nullableString = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
        // The order here must match element indexes 0, 1 and 2. The list's serializer is read from
        // the same lazy slot that deserialize and serialize use.
        return new KSerializer[]{nullableString, nullableString, (KSerializer) MatrixMessagesResponse.childSerializers[2].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        kotlin.Lazy[] serializers = MatrixMessagesResponse.childSerializers;
        // Bits: 1 start, 2 end, 4 chunk.
        int seen = 0;
        String start = null;
        String end = null;
        List chunk = null;
        while (true) {
            // The decoder returns -1 (CompositeDecoder.DECODE_DONE) when the object ends. A
            // repeated key arrives here again, with its previous value passed in as the old value.
            int index = input.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                break;
            } else if (index == 0) {
                start = (String) input.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, start);
                seen |= 1;
            } else if (index == 1) {
                end = (String) input.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, end);
                seen |= 2;
            } else if (index == 2) {
                chunk = (List) input.decodeSerializableElement(serialDescriptor, 2, (KSerializer) serializers[2].getValue(), chunk);
                seen |= 4;
            } else {
                // Any index other than -1, 0, 1 or 2 is handed to Checks.throwUnknownFieldIndex.
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }
        input.endStructure(serialDescriptor);
        return new MatrixMessagesResponse(seen, start, end, chunk);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        MatrixMessagesResponse self = (MatrixMessagesResponse) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || self.start != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, self.start);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 1) || self.end != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, self.end);
        }
        // An empty chunk is left out unless the encoder wants defaults. With chunk [] and defaults
        // off, no chunk key is written, and decoding that output leaves bit 4 clear.
        if (output.shouldEncodeElementDefault(serialDescriptor, 2) || !Checks.areEqual(self.chunk, kotlin.collections.CollectionsKt.emptyList())) {
            output.encodeSerializableElement(serialDescriptor, 2, (KSerializer) MatrixMessagesResponse.childSerializers[2].getValue(), self.chunk);
        }
        output.endStructure(serialDescriptor);
    }
}
