/*
 * Converts byte arrays to and from indexed elements, building on the base class vc0. Decoding
 * starts from a fresh growable buffer and appends one decoded byte per index. Encoding walks the
 * array and, for each position, calls encoder.g with the inherited field b and the index, then
 * encoder.d with the byte.
 */
package unnamed;

public final class ByteArraySerializer2 extends vc0 {
    public static final ByteArraySerializer2 instance = new ByteArraySerializer2(p6.a);

    public ByteArraySerializer2(vz serializer) {
        super(serializer);
    }

    @Override
    public final int h(Object collection) {
        byte[] _this = (byte[]) collection;
        _this.getClass();
        // The array's full length is reported, whatever size the encoder is later given.
        return _this.length;
    }

    @Override
    public final void j(ad decoder, int index, Object builder) {
        k6 byteBuilder = (k6) builder;
        byteBuilder.getClass();
        byte element = decoder.l(this.b, index);
        // Make room before appending, the buffer may be replaced.
        tc0.c(byteBuilder);
        byteBuilder.a[byteBuilder.b++] = element;
    }

    @Override
    public final tc0 m() {
        // The buffer starts with 10 bytes of room and b, the next write position, at 0. j then
        // writes at a[b] and advances b.
        k6 result = new k6();
        result.a = new byte[10];
        result.b = 0;
        return result;
    }

    @Override
    public final void n(gr0 encoder, Object collection, int size) {
        byte[] _this = (byte[]) collection;
        encoder.getClass();
        _this.getClass();
        // Only the first size elements are read, so size must not exceed the array length.
        for(int index = 0; index < size; index++) {
            byte element = _this[index];
            encoder.g(
                    this.b,
                    index
            );
            encoder.d(element);
        }
    }
}
