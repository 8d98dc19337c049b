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

/** Serializer for MatrixInvitedRoomSync: one optional element, invite_state, at index 0. */
public final class MatrixInvitedRoomSyncSerializer implements GeneratedSerializer {
    public static final MatrixInvitedRoomSyncSerializer INSTANCE = new MatrixInvitedRoomSyncSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixInvitedRoomSync", INSTANCE, 1);
        generatedDescriptor.addElement("invite_state", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{BuiltinSerializersKt.getNullable(MatrixStrippedStateListSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        int seen = 0;
        MatrixStrippedStateList inviteState = null;
        while (true) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                break;
            } else if (index == 0) {
                inviteState = (MatrixStrippedStateList) input.decodeNullableSerializableElement(serialDescriptor, 0, MatrixStrippedStateListSerializer.INSTANCE, inviteState);
                seen |= 1;
            } else {
                Checks.throwUnknownFieldIndex(index);
                return null;
            }
        }
        input.endStructure(serialDescriptor);
        return new MatrixInvitedRoomSync(seen, inviteState);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        MatrixInvitedRoomSync self = (MatrixInvitedRoomSync) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || self.inviteState != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 0, MatrixStrippedStateListSerializer.INSTANCE, self.inviteState);
        }
        output.endStructure(serialDescriptor);
    }
}
