/*
 * Serializer for kotlin.Int. It decodes with the decoder's n(), encodes the value's int with k(),
 * and returns a shared descriptor named kotlin.Int.
 */
package unnamed;

public final class IntSerializer2 implements vz {
    public static final IntSerializer2 INSTANCE = new IntSerializer2();
    public static final xc0 DESCRIPTOR = new xc0("kotlin.Int", wc0.x);

    @Override
    public final Object b(dg decoder) {
        return decoder.n();
    }

    @Override
    public final zo0 c() {
        return DESCRIPTOR;
    }

    @Override
    public final void d(gr0 encoder, Object value) {
        encoder.k(((Number) value).intValue());
    }
}
