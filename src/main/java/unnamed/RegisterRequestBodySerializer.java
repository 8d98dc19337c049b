/*
 * Converts a RegisterRequestBody to and from a three-element structure (username, password, auth)
 * with kotlinx.serialization, through one shared INSTANCE and one static descriptor. deserialize
 * takes elements in whatever order the decoder reports them, records each one read as a bit in a
 * mask, and passes the mask and the values to RegisterRequestBody's constructor. serialize writes
 * all three elements in index order, and the auth element goes through RegisterAuthSerializer both
 * ways.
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
 * Serializer for RegisterRequestBody: 0 username, 1 password, 2 auth.
 */
public final class RegisterRequestBodySerializer implements GeneratedSerializer {
    public static final RegisterRequestBodySerializer INSTANCE = new RegisterRequestBodySerializer();
    private static final SerialDescriptor descriptor;

    static {
        // INSTANCE is declared above this block, so it is already set when it is passed in here;
        // the count 3 must match the addElement calls below.
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.RegisterRequestBody", INSTANCE, 3);
        // The false argument marks each element as not optional.
        generated.addElement("username", false);
        generated.addElement("password", false);
        generated.addElement("auth", false);
        descriptor = generated;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The order must follow the descriptor's element indices: 0 username, 1 password, 2 auth.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, RegisterAuthSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        // Bit 1 is username, 2 is password and 4 is auth; for example, an input holding only
        // username and auth gives 1 | 4 = 5.
        int seen = 0;
        String username = null;
        String password = null;
        RegisterAuth auth = null;
        while (true) {
            // -1 is CompositeDecoder.DECODE_DONE, meaning no elements are left.
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                break;
            }
            switch (index) {
                case 0:
                    username = input.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    break;
                case 1:
                    password = input.decodeStringElement(descriptor, 1);
                    seen |= 2;
                    break;
                case 2:
                    auth = (RegisterAuth) input.decodeSerializableElement(descriptor, 2, RegisterAuthSerializer.INSTANCE, auth);
                    seen |= 4;
                    break;
                default:
                    Checks.throwUnknownFieldIndex(index);
            }
        }
        input.endStructure(descriptor);
        return new RegisterRequestBody(seen, username, password, auth);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        RegisterRequestBody self = (RegisterRequestBody) value;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, self.username);
        output.encodeStringElement(descriptor, 1, self.password);
        output.encodeSerializableElement(descriptor, 2, RegisterAuthSerializer.INSTANCE, self.auth);
        output.endStructure(descriptor);
    }
}
