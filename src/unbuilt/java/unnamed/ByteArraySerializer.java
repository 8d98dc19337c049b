/*
 * Handles byte arrays one element at a time: decoding appends each byte to an l9 whose array a
 * starts at 10 bytes, and encoding writes each byte after passing its index to encoder.g.
 */
package unnamed;

public final class ByteArraySerializer extends ew0 {
    public static final ByteArraySerializer INSTANCE = new ByteArraySerializer(q9.a);

    @Override
    public final int h(Object obj) {
        byte[] bytes = (byte[]) obj;
        bytes.getClass();
        return bytes.length;
    }

    @Override
    public final void j(xk decoder, int index, Object obj) {
        l9 builder = (l9) obj;
        builder.getClass();
        byte value = decoder.l(b, index);
        // make room for one more byte before appending
        cw0.c(builder);
        // b is the next free slot in a and is incremented after the store, so after n appended
        // bytes it equals n.
        builder.a[builder.b++] = value;
    }

    @Override
    public final cw0 m() {
        byte[] buffer = new byte[10];
        l9 builder = new l9();
        builder.a = buffer;
        builder.b = 0;
        return builder;
    }

    @Override
    public final void n(df1 encoder, Object obj, int size) {
        byte[] bytes = (byte[]) obj;
        encoder.getClass();
        bytes.getClass();
        // Only the first size bytes are written, so size must not exceed bytes.length; a larger
        // value throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < size; index++) {
            byte value = bytes[index];
            encoder.g(this.b, index);
            encoder.d(value);
        }
    }

    public ByteArraySerializer(jf0 serializer) {
        super(serializer);
    }
}
