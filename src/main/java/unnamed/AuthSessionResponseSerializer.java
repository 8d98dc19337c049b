/*
 * Reads and writes an auth session response as a three-field structure through
 * kotlinx.serialization. The static block builds one shared descriptor naming access_token,
 * user_id and device_id, and only device_id is marked optional. Both directions walk that
 * descriptor by index 0, 1, 2. Decoding collects fields in any order and passes a bitmask of the
 * fields it saw to the response constructor. Encoding leaves device_id out when it is null, unless
 * the format asks for default values.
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
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class AuthSessionResponseSerializer implements GeneratedSerializer {
    public static final AuthSessionResponseSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        AuthSessionResponseSerializer authSessionResponseSerializer = new AuthSessionResponseSerializer();
        INSTANCE = authSessionResponseSerializer;
        // The element count 3 must match the addElement calls below, whose order fixes the indices
        // that deserialize and serialize use.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.AuthSessionResponse", authSessionResponseSerializer, 3);
        generatedDescriptor.addElement("access_token", false);
        generatedDescriptor.addElement("user_id", false);
        generatedDescriptor.addElement("device_id", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Serializers by index: two plain strings, then a nullable string for device_id.
        return new KSerializer[]{stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override
    public final Object deserialize(Decoder primitiveValue) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = primitiveValue.beginStructure(serialDescriptor);
        // Bitmask of decoded fields, with 1 for access_token, 2 for user_id and 4 for device_id;
        // input holding only the first two gives 3.
        int i = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        boolean z = true;
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            // -1 is the decoder's signal that no elements remain, and it ends the loop.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        if (decodeElementIndex == 2) {
                            // The current str3 is passed as the previous value, so a repeated key
                            // hands the earlier result to the decoder.
                            str3 = (String) beginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str3);
                            i |= 4;
                        } else {
                            // An index outside 0 to 2 goes to the unknown-field handler.
                            Checks.throwUnknownFieldIndex(decodeElementIndex);
                            return null;
                        }
                    } else {
                        str2 = beginStructure.decodeStringElement(serialDescriptor, 1);
                        i |= 2;
                    }
                } else {
                    str = beginStructure.decodeStringElement(serialDescriptor, 0);
                    i |= 1;
                }
            } else {
                z = false;
            }
        }
        beginStructure.endStructure(serialDescriptor);
        return new AuthSessionResponse(i, str, str2, str3);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        AuthSessionResponse authSessionResponse = (AuthSessionResponse) obj;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        String str = authSessionResponse.accessToken;
        String str2 = authSessionResponse.deviceId;
        beginStructure.encodeStringElement(serialDescriptor, 0, str);
        beginStructure.encodeStringElement(serialDescriptor, 1, authSessionResponse.userId);
        // device_id is written when it is non-null, or when the format requests default values
        // even for a null.
        if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 2) || str2 != null) {
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str2);
        }
        beginStructure.endStructure(serialDescriptor);
    }
}
