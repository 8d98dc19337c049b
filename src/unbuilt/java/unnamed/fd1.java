/*
 * Serializes short arrays one element at a time. m creates an empty growable builder, j appends
 * each decoded short to it, h reports an array's length, and n writes the first i elements, each
 * preceded by its index.
 */
package unnamed;

public final class fd1 extends ew0 {
    public static final fd1 c = new fd1(gd1.a);

    @Override
    public final int h(Object obj) {
        short[] sArr = (short[]) obj;
        sArr.getClass();
        return sArr.length;
    }

    @Override
    public final void j(xk decoder, int i, Object obj) {
        ed1 shortArrayBuilder = (ed1) obj;
        shortArrayBuilder.getClass();
        short value = decoder.o(b, i);
        cw0.c(shortArrayBuilder);
        // The write goes to slot size and then size is advanced, so size is both the count so far and the
        // next free slot; cw0.c runs on the builder just before.
        shortArrayBuilder.data[shortArrayBuilder.size++] = value;
    }

    @Override
    public final cw0 m() {
        short[] sArr = new short[10];
        ed1 shortArrayBuilder = new ed1();
        shortArrayBuilder.data = sArr;
        shortArrayBuilder.size = 0;
        return shortArrayBuilder;
    }

    @Override
    public final void n(df1 encoder, Object obj, int i) {
        short[] sArr = (short[]) obj;
        encoder.getClass();
        sArr.getClass();
        for (int i2 = 0; i2 < i; i2++) {
            short s = sArr[i2];
            encoder.g(b, i2);
            encoder.s(s);
        }
    }

    public fd1(jf0 serializer) {
        super(serializer);
    }
}
