/*
 * Converts a LoginIdentifierPayload to and from a kotlinx.serialization structure with two
 * required string elements: type at index 0 and user at index 1. One INSTANCE and one descriptor
 * are built in the static block and reused by every call. Decoding takes elements in whatever
 * order the decoder reports them, setting bit 1 for type and bit 2 for user, and passes that mask
 * with the values to the payload constructor. Encoding always writes both elements in index order.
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

import java.util.Objects;

public final class LoginIdentifierPayloadSerializer implements GeneratedSerializer {
    public static final LoginIdentifierPayloadSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        LoginIdentifierPayloadSerializer loginIdentifierPayloadSerializer = new LoginIdentifierPayloadSerializer();
        INSTANCE = loginIdentifierPayloadSerializer;
        // The element count 2 must agree with the two addElement calls and the two serializers
        // returned by childSerializers.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.LoginIdentifierPayload", loginIdentifierPayloadSerializer, 2);
        pluginDescriptor.addElement("type", false);
        pluginDescriptor.addElement("user", false);
        descriptor = pluginDescriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final KSerializer[] childSerializers() {
        KSerializer textSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{textSerializer, textSerializer};
    }

    @Override // unnamed.MatrixSerializer
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
        String user = null;
        // If only user is present, the mask ends as 2 and type is still null when the constructor
        // receives it.
        int mask = 0;
        String type = null;
        boolean decoding = true;
        while (decoding) {
            int index = structureDecoder.decodeElementIndex(serialDescriptor);
            // -1 means the decoder has no more elements for this structure.
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                type = structureDecoder.decodeStringElement(serialDescriptor, 0);
                mask |= 1;
            } else {
                // Indices other than 0 and 1 go to Checks.throwUnknownFieldIndex, and no payload
                // is returned.
                if (index != 1) {
                    Checks.throwUnknownFieldIndex(index);
                    return null;
                }
                user = structureDecoder.decodeStringElement(serialDescriptor, 1);
                mask |= 2;
            }
        }
        structureDecoder.endStructure(serialDescriptor);
        return new LoginIdentifierPayload(mask, type, user);
    }

    @Override // unnamed.MatrixSerializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final void serialize(Encoder encoder, Object value) {
        LoginIdentifierPayload payload = (LoginIdentifierPayload) value;
        // Rejects a null value, which the cast above lets through.
        Objects.requireNonNull(payload);
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        structureEncoder.encodeStringElement(serialDescriptor, 0, payload.type);
        structureEncoder.encodeStringElement(serialDescriptor, 1, payload.user);
        structureEncoder.endStructure(serialDescriptor);
    }
}
