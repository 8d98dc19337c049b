/*
 * Converts HelloPayload to and from a structured form through one descriptor with seven elements:
 * t, v, token, room, client, audio and device. The static block builds the descriptor once, and c,
 * b and d all share it. a returns an array in the same index order, with
 * DeviceInfoSerializer.INSTANCE at position 6. Decoding accepts the elements in whatever order the
 * decoder reports them and records each one in a bit mask. Encoding always writes all seven in
 * index order.
 */
package unnamed;

public final class HelloPayloadSerializer implements f40 {
    private static final ub1 descriptor;

    public static final HelloPayloadSerializer INSTANCE = new HelloPayloadSerializer();

    static {
        // The names are listed in the index order 0 to 6 used by b and d, and the count 7 matches
        // them. A new field means updating this block, a, b and d together.
        ev0 pluginGeneratedSerialDescriptor = new ev0("org.miledex.android.engine.call.HelloPayload", INSTANCE, 7);
        pluginGeneratedSerialDescriptor.l("t", false);
        pluginGeneratedSerialDescriptor.l("v", false);
        pluginGeneratedSerialDescriptor.l("token", false);
        pluginGeneratedSerialDescriptor.l("room", false);
        pluginGeneratedSerialDescriptor.l("client", false);
        pluginGeneratedSerialDescriptor.l("audio", false);
        pluginGeneratedSerialDescriptor.l("device", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final jf0[] a() {
        return new jf0[]{gf1.a, vb0.a, gf1.a, gf1.a, gf1.a, v8.a, DeviceInfoSerializer.INSTANCE};
    }

    @Override
    public final Object b(jp decoder) {
        ub1 serialDescriptor = descriptor;
        xk beginStructure = decoder.z(serialDescriptor);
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
            int decodeElementIndex = beginStructure.h(serialDescriptor);
            switch (decodeElementIndex) {
                // -1 is the only index that ends the loop normally; any other value outside 0 to 6
                // goes to the default branch.
                case -1:
                    reading = false;
                    break;
                case 0:
                    type = beginStructure.m(serialDescriptor, 0);
                    seenMask |= 1;
                    break;
                case 1:
                    version = beginStructure.u(serialDescriptor, 1);
                    seenMask |= 2;
                    break;
                case 2:
                    token = beginStructure.m(serialDescriptor, 2);
                    seenMask |= 4;
                    break;
                case 3:
                    room = beginStructure.m(serialDescriptor, 3);
                    seenMask |= 8;
                    break;
                case 4:
                    client = beginStructure.m(serialDescriptor, 4);
                    seenMask |= 16;
                    break;
                case 5:
                    audio = beginStructure.q(serialDescriptor, 5);
                    seenMask |= 32;
                    break;
                case 6:
                    deviceInfo = (DeviceInfo) beginStructure.t(serialDescriptor, 6, DeviceInfoSerializer.INSTANCE, deviceInfo);
                    seenMask |= 64;
                    break;
                default:
                    // If Errors.unknownIndex returns, b returns null without reaching the p call
                    // or building a HelloPayload.
                    Errors.unknownIndex(decodeElementIndex);
                    return null;
            }
        }
        beginStructure.p(serialDescriptor);
        // seenMask is passed as the first argument. For example, a stream holding only t, v and
        // device gives 1 | 2 | 64 = 67, and the unread fields keep their starting values of null,
        // 0 or false.
        return new HelloPayload(seenMask, type, version, token, room, client, audio, deviceInfo);
    }

    @Override
    public final ub1 c() {
        return descriptor;
    }

    @Override
    public final void d(df1 encoder, Object obj) {
        HelloPayload helloPayload = (HelloPayload) obj;
        // getClass() makes a null payload fail with NullPointerException before anything is
        // written.
        helloPayload.getClass();
        ub1 serialDescriptor = descriptor;
        df1 beginStructure = encoder.a(serialDescriptor);
        beginStructure.u(serialDescriptor, 0, helloPayload.type);
        beginStructure.l(1, helloPayload.version, serialDescriptor);
        beginStructure.u(serialDescriptor, 2, helloPayload.token);
        beginStructure.u(serialDescriptor, 3, helloPayload.room);
        beginStructure.u(serialDescriptor, 4, helloPayload.client);
        beginStructure.c(serialDescriptor, 5, helloPayload.audio);
        beginStructure.q(serialDescriptor, 6, DeviceInfoSerializer.INSTANCE, helloPayload.device);
        beginStructure.v(serialDescriptor);
    }
}
