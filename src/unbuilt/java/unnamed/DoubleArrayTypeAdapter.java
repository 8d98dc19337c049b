/*
 * Serializes double arrays element by element through the primitive-array serializer base, and
 * reads them back into a growable DoubleArrayBuilder.
 */
package unnamed;

public final class DoubleArrayTypeAdapter extends PrimitiveSerializer {
    /**
     * One shared instance built on DoubleElementSerializer.
     */
    public static final DoubleArrayTypeAdapter instance = new DoubleArrayTypeAdapter(DoubleElementSerializer.INSTANCE);

    public DoubleArrayTypeAdapter(Serializer serializer) {
        super(serializer);
    }

    @Override
    public final int sizeOf(Object value) {
        double[] array = (double[]) value;
        array.getClass();
        return array.length;
    }

    @Override
    public final Counter2 newBuilder() {
        // Starts with room for ten doubles and nothing written.
        double[] buffer = new double[10];
        DoubleArrayBuilder builder = new DoubleArrayBuilder();
        builder.buffer = buffer;
        builder.position = 0;
        return builder;
    }

    @Override
    public final void writeValues(Encoder2 encoder, Object value, int i) {
        double[] array = (double[]) value;
        encoder.getClass();
        array.getClass();
        // Writes only the first i entries, each announced with its index before its value.
        for (int i2 = 0; i2 < i; i2++) {
            double value2 = array[i2];
            encoder.beginElement(this.descriptor, i2);
            encoder.encodeDouble(value2);
        }
    }

    @Override
    public final void readElement(ValueReader reader, int index, Object value) {
        DoubleArrayBuilder builder = (DoubleArrayBuilder) value;
        builder.getClass();
        double element = reader.decodeDoubleElement(this.descriptor, index);
        // Counter2.increment runs on the builder before the store; the element then goes to
        // buffer[position] and position moves up by one, e.g. from 0 to 1 for the first read.
        Counter2.increment(builder);
        int i = builder.position;
        builder.position = i + 1;
        builder.buffer[i] = element;
    }
}
