/*
 * Serializer for a token-validity response with a single boolean element named valid. One shared
 * instance owns a descriptor built once in the static block. deserialize reads element indexes
 * from the decoder until it reports the end, and serialize writes the one element. Both use the
 * same descriptor, so element index 0 always means valid.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class TokenValidityResponseSerializer implements GeneratedSerializer {
    public static final TokenValidityResponseSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        TokenValidityResponseSerializer tokenValidityResponseSerializer = new TokenValidityResponseSerializer();
        INSTANCE = tokenValidityResponseSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.TokenValidityResponse", tokenValidityResponseSerializer, 1);
        // The second argument false marks the element as not optional in the descriptor.
        pluginGeneratedSerialDescriptor.addElement("valid", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Array position 0 matches descriptor index 0, so the boolean serializer is the one used
        // for valid.
        return new KSerializer[]{BooleanSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
        int bitMask0 = 0;
        boolean valid = false;
        while (true) {
            // -1 is the decoder's done marker; each turn of the loop either reads one element or
            // finishes.
            int elementIndex = beginStructure.decodeElementIndex(serialDesc);
            if (elementIndex != -1) {
                if (elementIndex != 0) {
                    // Any index other than 0 goes to the unknown-index helper instead of being
                    // skipped.
                    Checks.throwUnknownFieldIndex(elementIndex);
                    return null;
                } else {
                    valid = beginStructure.decodeBooleanElement(serialDesc, 0);
                    // Bit 0 records that valid was read; if the input never had it, the mask stays
                    // 0 and valid stays false when both are passed to the response constructor.
                    bitMask0 |= 1;
                }
            } else {
                // The structure is closed before the object is built, so every begin on the
                // decoder is paired with an end.
                beginStructure.endStructure(serialDesc);
                return new TokenValidityResponse(bitMask0, valid);
            }
        }
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException for a value of any other type.
        TokenValidityResponse value = (TokenValidityResponse) obj;
        TokenValidityResponse self = value;
        SerialDescriptor serialDesc = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        output.encodeBooleanElement(serialDesc, 0, self.valid);
        output.endStructure(serialDesc);
    }
}
