/*
 * Serializer for MatrixJoinedMembersResponse, a one-field object whose joined map goes through the
 * field serializer held lazily in fieldSerializers[0]. b reads element indices until -1 and builds
 * the response from a presence mask and the map. d writes joined unless it equals
 * EmptyMapValue.INSTANCE and the format does not request defaults.
 */
package unnamed;

import java.util.Map;

public final class MatrixJoinedMembersResponseSerializer implements f40 {
    public static final MatrixJoinedMembersResponseSerializer INSTANCE = new MatrixJoinedMembersResponseSerializer();
    private static final ub1 descriptor;
    @Override
    public final ub1 c() {
        return descriptor;
    }
    @Override
    public final jf0[] a() {
        return new jf0[]{(jf0) MatrixJoinedMembersResponse.fieldSerializers[0].getValue()};
    }
    @Override
    public final Object b(jp decoder) {
        ub1 serialDescriptor = descriptor;
        xk composite = decoder.z(serialDescriptor);
        LazyRef[] serializers = MatrixJoinedMembersResponse.fieldSerializers;
        boolean z = true;
        int i = 0;
        Map map = null;
        // Index 0 is joined; any other index goes to SerialErrors.unknownIndex and b returns null.
        // i becomes 1 once joined is read and is passed to the constructor with the map, which
        // stays null when the field is absent.
        while (z) {
            int h = composite.h(serialDescriptor);
            if (h != -1) {
                if (h == 0) {
                    // The previous map is passed back in, so a repeated joined element is decoded
                    // with the earlier value available.
                    map = (Map) composite.t(serialDescriptor, 0, (jf0) serializers[0].getValue(), map);
                    i = 1;
                } else {
                    SerialErrors.unknownIndex(h);
                    return null;
                }
            } else {
                z = false;
            }
        }
        // The composite decoder is closed only after the loop has consumed the last element.
        composite.p(serialDescriptor);
        return new MatrixJoinedMembersResponse(i, map);
    }
    @Override
    public final void d(df1 encoder, Object obj) {
        MatrixJoinedMembersResponse response = (MatrixJoinedMembersResponse) obj;
        response.getClass();
        Map map = response.joined;
        ub1 serialDescriptor = descriptor;
        df1 output = encoder.a(serialDescriptor);
        LazyRef[] serializers = MatrixJoinedMembersResponse.fieldSerializers;
        // the empty default is only written when the format asks for defaults
        if (output.w(serialDescriptor) || !Checks.equal(map, EmptyMapValue.INSTANCE)) {
            output.q(serialDescriptor, 0, (jf0) serializers[0].getValue(), map);
        }
        output.v(serialDescriptor);
    }
    static {
        // Declares one element, joined, with the flag true; index 0 in b and d refers to it.
        ev0 desc = new ev0("org.miledex.android.engine.protocol.MatrixJoinedMembersResponse", INSTANCE, 1);
        desc.l("joined", true);
        descriptor = desc;
    }
}
