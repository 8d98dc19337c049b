/*
 * Converts HelloPayload to and from a structured form through one descriptor with seven elements:
 * t, v, token, room, client, audio and device. The static block builds the descriptor once, and c,
 * b and d all share it. a returns an array in the same index order, with
 * DeviceInfoSerializer.INSTANCE at position 6. Decoding accepts the elements in whatever order the
 * decoder reports them and records each one in a bit mask. Encoding always writes all seven in
 * index order.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class HelloPayloadSerializer implements GeneratedSerializer {
    private static final SerialDescriptor descriptor;

    public static final HelloPayloadSerializer INSTANCE = new HelloPayloadSerializer();

    static {
        // The names are listed in the index order 0 to 6 used by b and d, and the count 7 matches
        // them. A new field means updating this block, a, b and d together.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.call.HelloPayload", INSTANCE, 7);
        pluginGeneratedSerialDescriptor.addElement("t", false);
        pluginGeneratedSerialDescriptor.addElement("v", false);
        pluginGeneratedSerialDescriptor.addElement("token", false);
        pluginGeneratedSerialDescriptor.addElement("room", false);
        pluginGeneratedSerialDescriptor.addElement("client", false);
        pluginGeneratedSerialDescriptor.addElement("audio", false);
        pluginGeneratedSerialDescriptor.addElement("device", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, DeviceInfoSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
        DeviceInfo deviceInfo = null;
        boolean reading = true;
        String type = null;
        String token = null;
        String room = null;
        String client = null;
        boolean audio = false;
        int version = 0;
        // one bit per element that has been read
        int seenMask = 0;
        while (reading) {
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
            switch (decodeElementIndex) {
                // -1 is the only index that ends the loop normally; any other value outside 0 to 6
                // goes to the default branch.
                case -1:
                    reading = false;
                    break;
                case 0:
                    type = beginStructure.decodeStringElement(serialDescriptor, 0);
                    seenMask |= 1;
                    break;
                case 1:
                    version = beginStructure.decodeIntElement(serialDescriptor, 1);
                    seenMask |= 2;
                    break;
                case 2:
                    token = beginStructure.decodeStringElement(serialDescriptor, 2);
                    seenMask |= 4;
                    break;
                case 3:
                    room = beginStructure.decodeStringElement(serialDescriptor, 3);
                    seenMask |= 8;
                    break;
                case 4:
                    client = beginStructure.decodeStringElement(serialDescriptor, 4);
                    seenMask |= 16;
                    break;
                case 5:
                    audio = beginStructure.decodeBooleanElement(serialDescriptor, 5);
                    seenMask |= 32;
                    break;
                case 6:
                    deviceInfo = (DeviceInfo) beginStructure.decodeSerializableElement(serialDescriptor, 6, DeviceInfoSerializer.INSTANCE, deviceInfo);
                    seenMask |= 64;
                    break;
                default:
                    // If Errors.unknownIndex returns, b returns null without reaching the p call
                    // or building a HelloPayload.
                    Errors.unknownIndex(decodeElementIndex);
                    return null;
            }
        }
        beginStructure.endStructure(serialDescriptor);
        // seenMask is passed as the first argument. For example, a stream holding only t, v and
        // device gives 1 | 2 | 64 = 67, and the unread fields keep their starting values of null,
        // 0 or false.
        return new HelloPayload(seenMask, type, version, token, room, client, audio, deviceInfo);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        HelloPayload helloPayload = (HelloPayload) obj;
        // getClass() makes a null payload fail with NullPointerException before anything is
        // written.
        helloPayload.getClass();
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        beginStructure.encodeStringElement(serialDescriptor, 0, helloPayload.type);
        beginStructure.encodeIntElement(serialDescriptor, 1, helloPayload.version);
        beginStructure.encodeStringElement(serialDescriptor, 2, helloPayload.token);
        beginStructure.encodeStringElement(serialDescriptor, 3, helloPayload.room);
        beginStructure.encodeStringElement(serialDescriptor, 4, helloPayload.client);
        beginStructure.encodeBooleanElement(serialDescriptor, 5, helloPayload.audio);
        beginStructure.encodeSerializableElement(serialDescriptor, 6, DeviceInfoSerializer.INSTANCE, helloPayload.device);
        beginStructure.endStructure(serialDescriptor);
    }
}
