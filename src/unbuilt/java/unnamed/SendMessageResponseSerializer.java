/*
 * Reads and writes a SendMessageResponse that has a single event_id field, using one shared
 * descriptor built in the static block. Decoding loops over element indices until it gets -1. It
 * stores index 0 as the event id and records that in the seen bit mask given to the constructor.
 * Encoding writes the event id at index 0 and then closes the structure.
 */
package unnamed;

public final class SendMessageResponseSerializer implements f40 {
    private static final ub1 descriptor;
    public static final SendMessageResponseSerializer INSTANCE = new SendMessageResponseSerializer();

    static {
        ev0 generatedDescriptor = new ev0("org.miledex.android.engine.protocol.SendMessageResponse", INSTANCE, 1);
        generatedDescriptor.l("event_id", false);
        descriptor = generatedDescriptor;
    }

    @Override
    public final Object b(jp decoder) {
        ub1 serialDescriptor = descriptor;
        xk structure = decoder.z(serialDescriptor);
        int seen = 0;
        boolean reading = true;
        String eventId = null;
        while (reading) {
            // Any index other than -1 or 0 is passed to SerializationErrors.unknownElement, and
            // decoding returns null.
            int index = structure.h(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                eventId = structure.m(serialDescriptor, 0);
                seen |= 1;
            } else {
                SerializationErrors.unknownElement(index);
                return null;
            }
        }
        structure.p(serialDescriptor);
        return new SendMessageResponse(seen, eventId);
    }

    @Override
    public final ub1 c() {
        return descriptor;
    }

    @Override
    public final void d(df1 encoder, Object value) {
        SendMessageResponse sendMessageResponse = (SendMessageResponse) value;
        ub1 serialDescriptor = descriptor;
        df1 structure = encoder.a(serialDescriptor);
        structure.u(serialDescriptor, 0, sendMessageResponse.eventId);
        structure.v(serialDescriptor);
    }

    @Override
    public final jf0[] a() {
        return new jf0[]{gf1.a};
    }
}
