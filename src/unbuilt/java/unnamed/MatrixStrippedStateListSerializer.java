/*
 * Serializer for MatrixStrippedStateList, whose only field, the events list, goes through the
 * lazily held serializer in fieldSerializers[0]. b reads element indices until -1 and passes a
 * presence mask with the list to the constructor. d skips the field when it equals aw.c, unless
 * the format asks for defaults to be written.
 */
package unnamed;

import java.util.List;

public final class MatrixStrippedStateListSerializer implements f40 {
    public static final MatrixStrippedStateListSerializer INSTANCE = new MatrixStrippedStateListSerializer();
    private static final ub1 descriptor;
    @Override
    public final ub1 c() {
        return descriptor;
    }
    @Override
    public final jf0[] a() {
        return new jf0[]{(jf0) MatrixStrippedStateList.fieldSerializers[0].getValue()};
    }
    @Override
    public final Object b(jp decoder) {
        ub1 serialDescriptor = descriptor;
        xk composite = decoder.z(serialDescriptor);
        LazyRef[] serializers = MatrixStrippedStateList.fieldSerializers;
        boolean z = true;
        int i = 0;
        List list = null;
        while (z) {
            int h = composite.h(serialDescriptor);
            if (h != -1) {
                if (h == 0) {
                    // Index 0 is events; the earlier list is passed back, so a repeated element is
                    // decoded with the previous value available. Any other index ends decoding
                    // through SerialErrors.unknownIndex with a null result.
                    list = (List) composite.t(serialDescriptor, 0, (jf0) serializers[0].getValue(), list);
                    // i marks events as present; the list stays null when no events element
                    // arrives.
                    i = 1;
                } else {
                    SerialErrors.unknownIndex(h);
                    return null;
                }
            } else {
                z = false;
            }
        }
        // The decoder is closed after the -1 index, ending the object.
        composite.p(serialDescriptor);
        return new MatrixStrippedStateList(i, list);
    }
    @Override
    public final void d(df1 encoder, Object obj) {
        MatrixStrippedStateList stateList = (MatrixStrippedStateList) obj;
        stateList.getClass();
        List list = stateList.events;
        ub1 serialDescriptor = descriptor;
        df1 output = encoder.a(serialDescriptor);
        LazyRef[] serializers = MatrixStrippedStateList.fieldSerializers;
        // the empty default is only written when the format asks for defaults
        if (output.w(serialDescriptor) || !Checks.equal(list, aw.c)) {
            output.q(serialDescriptor, 0, (jf0) serializers[0].getValue(), list);
        }
        output.v(serialDescriptor);
    }
    static {
        // One element named events, flagged true; index 0 in b and d refers to it.
        ev0 desc = new ev0("org.miledex.android.engine.protocol.MatrixStrippedStateList", INSTANCE, 1);
        desc.l("events", true);
        descriptor = desc;
    }
}
