package unnamed;

import java.util.List;

/**
 * Handles one optional element, "events", at index 0.
 */
public final class MatrixAccountDataListSerializer implements cs {
    public static final MatrixAccountDataListSerializer instance;
    private static final zo0 descriptor;

    public MatrixAccountDataListSerializer() {
        super();
    }

    @Override
    public final vz[] a() {
        // The child serializer comes from the shared childSerializers array through getValue()
        // rather than a direct instance.
        return new vz[]{(vz) MatrixAccountDataList.childSerializers[0].getValue()};
    }

    @Override
    public final Object b(dg decoder) {
        zo0 descriptor2 = MatrixAccountDataListSerializer.descriptor;
        ad inputNode = decoder.z(descriptor2);
        int _index = 1;
        int _bitField0 = 0;
        List events = null;
        yz[] lazySerializerArray = MatrixAccountDataList.childSerializers;
        while (_index != 0) {
            // h returns the next field index, and -1 ends the loop.
            int _i = inputNode.h(descriptor2);
            if (_i != -1) {
                if (_i == 0) {
                    events = (List) inputNode.t(descriptor2, 0, (vz) lazySerializerArray[0].getValue(), events);
                    // Bit 0 records that events was present, so the constructor can tell a missing
                    // field from an explicit value.
                    _bitField0 = 1;
                } else {
                    ThrowHelpers.throwUnknownFieldIndex(_i);
                    // Not reached; throwUnknownFieldIndex always throws.
                    return null;
                }
            } else {
                _index = 0;
            }
        }
        inputNode.p(descriptor2);
        return new MatrixAccountDataList(_bitField0, events);
    }

    @Override
    public final zo0 c() {
        return descriptor;
    }

    @Override
    public final void d(gr0 encoder, Object object) {
        MatrixAccountDataList self = (MatrixAccountDataList) object;
        List events = self.events;
        zo0 descriptor2 = MatrixAccountDataListSerializer.descriptor;
        gr0 output = encoder.a(descriptor2);
        yz[] lazySerializerArray = MatrixAccountDataList.childSerializers;
        // events is written only when output.v returns true or events is not equal to hm.b.
        if (output.v(descriptor2) || !vw.d(events, hm.b)) {
            output.p(descriptor2, 0, (vz) lazySerializerArray[0].getValue(), events);
        }
        output.u(descriptor2);
    }

    static {
        MatrixAccountDataListSerializer instance2 = new MatrixAccountDataListSerializer();
        instance = instance2;
        // The element count 1 must match the number of l calls below.
        kc0 generatedDescriptor = new kc0("org.miledex.android.engine.protocol.MatrixAccountDataList", instance2, 1);
        generatedDescriptor.l("events", true);
        zo0 _descriptor = generatedDescriptor;
        descriptor = _descriptor;
    }
}
