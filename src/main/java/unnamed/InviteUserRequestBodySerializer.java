/*
 * Encodes and decodes InviteUserRequestBody as an object with one required string element,
 * user_id. Serializing writes the field straight from the body. Deserializing reads elements in
 * whatever order the decoder yields them and records which ones were seen in a bit mask. The
 * body's deserialization constructor then does the missing-field check.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for InviteUserRequestBody: 0 user_id.
 */
public final class InviteUserRequestBodySerializer implements GeneratedSerializer {
    public static final InviteUserRequestBodySerializer INSTANCE = new InviteUserRequestBodySerializer();
    /**
     * INSTANCE is declared first, so it is already set when the static block below passes it to
     * the descriptor.
     */
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.InviteUserRequestBody", INSTANCE, 1);
        // false marks user_id as not optional, so the descriptor reports it as required.
        generated.addElement("user_id", false);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        int seen = 0;
        String userId = null;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            // -1 is the decoder's end-of-structure signal; any other index is an element position
            // in the descriptor.
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    userId = input.decodeStringElement(descriptor, 0);
                    // Setting bit 0 lets the constructor tell a user_id that was read from one
                    // that never came.
                    seen |= 1;
                    break;
                default:
                    // An index with no matching element is handed to
                    // Checks.throwUnknownFieldIndex.
                    Checks.throwUnknownFieldIndex(index);
            }
        }
        input.endStructure(descriptor);
        return new InviteUserRequestBody(seen, userId);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        InviteUserRequestBody self = (InviteUserRequestBody) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, self.userId);
        output.endStructure(descriptor);
    }
}
