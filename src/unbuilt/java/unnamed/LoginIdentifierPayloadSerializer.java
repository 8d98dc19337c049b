package unnamed;

import java.util.Objects;

/**
 * Serializer for two string elements: "type" at index 0 and "user" at index 1.
 */
public final class LoginIdentifierPayloadSerializer implements MatrixSerializer {
    public static final LoginIdentifierPayloadSerializer INSTANCE;
    private static final TypeDescriptor descriptor;

    static {
        LoginIdentifierPayloadSerializer loginIdentifierPayloadSerializer = new LoginIdentifierPayloadSerializer();
        INSTANCE = loginIdentifierPayloadSerializer;
        PluginDescriptor pluginDescriptor = new PluginDescriptor("org.miledex.android.engine.protocol.LoginIdentifierPayload", loginIdentifierPayloadSerializer, 2);
        // false marks the element as not optional.
        pluginDescriptor.addElement("type", false);
        pluginDescriptor.addElement("user", false);
        descriptor = pluginDescriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final ValueSerializer[] childSerializers() {
        TextSerializer textSerializer = TextSerializer.INSTANCE;
        return new ValueSerializer[]{textSerializer, textSerializer};
    }

    @Override // unnamed.MatrixSerializer
    public final Object deserialize(ValueDecoder decoder) {
        TypeDescriptor serialDescriptor = descriptor;
        StructureDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
        String user = null;
        // Bit 1 marks type as decoded and bit 2 marks user. For example, input holding only user
        // gives mask 2 with type null. The mask is passed on to LoginIdentifierPayload unchanged.
        int mask = 0;
        String type = null;
        boolean decoding = true;
        while (decoding) {
            int index = structureDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                type = structureDecoder.decodeStringElement(serialDescriptor, 0);
                mask |= 1;
            } else {
                // Any index other than -1, 0 or 1 is rejected.
                if (index != 1) {
                    Failures.throwUnknownFieldIndex(index);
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
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.MatrixSerializer
    public final void serialize(StructureEncoder encoder, Object value) {
        LoginIdentifierPayload payload = (LoginIdentifierPayload) value;
        Objects.requireNonNull(payload);
        TypeDescriptor serialDescriptor = descriptor;
        StructureEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        // Both elements are always written, in index order, because neither is optional.
        structureEncoder.encodeStringElement(serialDescriptor, 0, payload.type);
        structureEncoder.encodeStringElement(serialDescriptor, 1, payload.user);
        structureEncoder.endStructure(serialDescriptor);
    }
}
