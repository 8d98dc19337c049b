/*
 * Converts JoinRoomResponse objects to and from a structured encoding through one shared
 * serializer instance and a descriptor built once at class load. Decoding reads element indices
 * until the end marker, collecting the room id and a presence bitmask that both go to the
 * constructor; encoding writes the room id at index 0 and closes the structure.
 */
package unnamed;

/**
 * Serializer for JoinRoomResponse. It has one string element, "room_id", at index 0. That name is
 * the wire key.
 */
public final class JoinRoomResponseSerializer implements GeneratedSerializer {
    public static final JoinRoomResponseSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        JoinRoomResponseSerializer joinRoomResponseSerializer = new JoinRoomResponseSerializer();
        INSTANCE = joinRoomResponseSerializer;
        // The descriptor is sized for exactly one element, and the false flag on addElement marks
        // room_id as not optional.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.JoinRoomResponse", joinRoomResponseSerializer, 1);
        pluginGeneratedSerialDescriptor.addElement("room_id", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Array positions match element indices, so the single StringSerializer serves index 0.
        return new KSerializer[]{StringSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
        int bitMask0 = 0;
        // Stays null if "room_id" never appears. Bit 0 of the mask then stays 0.
        String roomId = null;
        while (true) {
            // Loops until -1 ends the structure. Any index other than 0 is rejected as unknown.
            int elementIndex = beginStructure.decodeElementIndex(serialDesc);
            if (elementIndex != -1) {
                if (elementIndex != 0) {
                    Failures.throwUnknownField(elementIndex);
                    return null;
                }
                roomId = beginStructure.decodeStringElement(serialDesc, 0);
                bitMask0 |= 1;
            } else {
                beginStructure.endStructure(serialDesc);
                // The structure is closed before building the result. A payload containing room_id
                // yields mask 1, and an empty one yields mask 0 with a null roomId.
                return new JoinRoomResponse(bitMask0, roomId);
            }
        }
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        JoinRoomResponse response = (JoinRoomResponse) obj;
        JoinRoomResponse self = response;
        SerialDescriptor serialDesc = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        // roomId is always written at index 0, matching the non-optional descriptor element.
        output.encodeStringElement(serialDesc, 0, self.roomId);
        output.endStructure(serialDesc);
    }
}
