/*
 * Serializer for kotlin.UShort. It reads a short through the decoder view obtained for DESCRIPTOR
 * and wraps it in oy0. It writes oy0's stored short back through the encoder's matching view.
 */
package unnamed;

public final class UShortSerializer implements vz {
    public static final UShortSerializer INSTANCE = new UShortSerializer();
    public static final fw DESCRIPTOR = x5.b(xp0.a, "kotlin.UShort");

    @Override
    public final Object b(dg decoder) {
        short value = decoder.s(DESCRIPTOR).v();
        return new oy0(value);
    }

    @Override
    public final zo0 c() {
        return DESCRIPTOR;
    }

    @Override
    public final void d(gr0 encoder, Object value) {
        short data = ((oy0) value).b;
        encoder.i(DESCRIPTOR).r(data);
    }
}
