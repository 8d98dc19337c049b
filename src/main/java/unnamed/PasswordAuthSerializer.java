/*
 * PasswordAuthSerializer encodes PasswordAuth as a four-element structure and decodes it back.
 * deserialize takes elements in whatever order the decoder reports them, records each one it reads
 * in a bit mask, and passes the values with that mask to PasswordAuth's checking constructor.
 * serialize always writes the three required elements and writes session only when it is non-null
 * or the format asks for default values.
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
 * Serializer for PasswordAuth: 0 type, 1 identifier, 2 password, 3 session (optional).
 */
public final class PasswordAuthSerializer implements GeneratedSerializer {
    public static final PasswordAuthSerializer INSTANCE = new PasswordAuthSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The element order here defines the indices 0 to 3 used by every decode and encode call.
        // The true flag marks session as optional.
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.PasswordAuth", INSTANCE, 4);
        generated.addElement("type", false);
        generated.addElement("identifier", false);
        generated.addElement("password", false);
        generated.addElement("session", true);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The order matches the descriptor, and session gets the nullable wrapper so that an
        // explicit JSON null decodes.
        return new KSerializer[]{StringSerializer.INSTANCE, LoginIdentifierPayloadSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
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
        LoginIdentifierPayload identifier = null;
        String password = null;
        String session = null;
        while (true) {
            // -1 is CompositeDecoder.DECODE_DONE, meaning no elements are left in the structure.
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    type = input.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    break;
                case 1:
                    // The value read so far is passed as the previous one, which the decoder may
                    // use if the key appears again.
                    identifier = (LoginIdentifierPayload) input.decodeSerializableElement(descriptor, 1, LoginIdentifierPayloadSerializer.INSTANCE, identifier);
                    seen |= 2;
                    break;
                case 2:
                    password = input.decodeStringElement(descriptor, 2);
                    seen |= 4;
                    break;
                case 3:
                    session = (String) input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, session);
                    // An explicit null session still sets bit 3, and the constructor then keeps it
                    // as null.
                    seen |= 8;
                    break;
                default:
                    // Any index outside 0 to 3 throws through Checks.
                    Checks.throwUnknownFieldIndex(index);
            }
        }
        input.endStructure(descriptor);
        // Missing required elements are caught in the constructor, not here. For example, a body
        // holding only password arrives with seen 4 and fails there.
        return new PasswordAuth(seen, type, identifier, password, session);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        PasswordAuth self = (PasswordAuth) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, self.type);
        output.encodeSerializableElement(descriptor, 1, LoginIdentifierPayloadSerializer.INSTANCE, self.identifier);
        output.encodeStringElement(descriptor, 2, self.password);
        // When defaults are not encoded, a null session is left out entirely instead of being
        // written as null.
        if (output.shouldEncodeElementDefault(descriptor, 3) || self.session != null) {
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, self.session);
        }
        output.endStructure(descriptor);
    }
}
