/*
 * Converts RegisterAuth to and from a three-element serial structure in which type is required and
 * token and session are optional. deserialize reads elements in whatever order the decoder reports
 * them and records each read in a bitmask. It then passes that mask to RegisterAuth's
 * deserialization constructor, which checks that type was present. serialize always writes type,
 * and writes each optional field only when it is non-null or the format asks for default values.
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
 * Serializer for RegisterAuth: 0 type, 1 token (optional), 2 session (optional).
 */
public final class RegisterAuthSerializer implements GeneratedSerializer {
    public static final RegisterAuthSerializer INSTANCE = new RegisterAuthSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The element count of 3 and the order of addElement calls fix the indices 0 to 2 used in
        // deserialize and serialize.
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.RegisterAuth", INSTANCE, 3);
        generated.addElement("type", false);
        // true marks the element optional, so a body without token is not rejected here.
        generated.addElement("token", true);
        generated.addElement("session", true);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The order follows the element indices. The two optional strings are wrapped as nullable
        // so that an explicit null decodes.
        return new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        int seen = 0;
        String type = null;
        String token = null;
        String session = null;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            // -1 is CompositeDecoder.DECODE_DONE, returned once no elements remain.
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    type = input.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    break;
                case 1:
                    // If the key appears twice, the later read replaces the earlier one and the
                    // bit is set again.
                    token = (String) input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, token);
                    seen |= 2;
                    break;
                case 2:
                    session = (String) input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, session);
                    seen |= 4;
                    break;
                default:
                    // Any index outside 0 to 2 is handed to Checks.throwUnknownFieldIndex.
                    Checks.throwUnknownFieldIndex(index);
            }
        }
        input.endStructure(descriptor);
        // For example, input holding only type and token leaves seen = 3, so the constructor keeps
        // the token and sets session to null.
        return new RegisterAuth(seen, type, token, session);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        RegisterAuth self = (RegisterAuth) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, self.type);
        // A null token is left out unless the format asks to encode defaults; a non-null token is
        // always written.
        if (output.shouldEncodeElementDefault(descriptor, 1) || self.token != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, self.token);
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || self.session != null) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, self.session);
        }
        output.endStructure(descriptor);
    }
}
