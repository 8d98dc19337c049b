/*
 * Array helper for float[] values: m starts a builder with a 10-slot array and count b = 0, and j
 * reads one float through decoder.k and appends it. h reports an array's length. n walks the first
 * size elements, calling encoder.g with the index before encoder.h with each value. The shared
 * instance c is built once from r10.a.
 */
package unnamed;

public final class q10 extends ew0 {
    @Override
    public final void j(xk decoder, int index, Object builder) {
        p10 floats = (p10)builder;
        float value = decoder.k(this.b, index);
        // cw0.c runs on the builder before the write, and the value is then stored at index b,
        // after which b is incremented.
        cw0.c(floats);
        int position = floats.b;
        floats.b = position + 1;
        floats.a[position] = value;
    }

    public q10(jf0 elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final cw0 m() {
        float[] values = new float[10];
        p10 builder = new p10();
        builder.a = values;
        builder.b = 0;
        return builder;
    }

    @Override
    public final int h(Object array) {
        float[] values = (float[])array;
        return values.length;
    }

    @Override
    public final void n(df1 encoder, Object array, int size) {
        float[] values = (float[])array;
        // Only indices below size are written; the loop never checks size against values.length.
        for(int index = 0; index < size; ++index) {
            float value = values[index];
            encoder.g(this.b, index);
            encoder.h(value);
        }
    }

    public static final q10 c;

    static {
        c = new q10(r10.a);
    }
}
