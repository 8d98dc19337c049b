/*
 * Serializes float arrays element by element on top of PrimitiveSerializer, using
 * FloatSerializerHolder's serializer for each element. Decoding fills a FloatBuilder that starts
 * with room for 10 values, and encoding writes the first size values in order.
 */
package unnamed;

public final class FloatArraySerializer extends PrimitiveSerializer {
    public static final FloatArraySerializer INSTANCE = new FloatArraySerializer(FloatSerializerHolder.INSTANCE);

    public FloatArraySerializer(KSerializer kSerializer) {
        super(kSerializer);
    }

    @Override
    public final int sizeOf(Object collection) {
        float[] values = (float[]) collection;
        values.getClass();
        return values.length;
    }

    @Override
    public final void readElement(CompositeDecoder decoder, int index, Object builder) {
        FloatBuilder floatBuilder = (FloatBuilder) builder;
        floatBuilder.getClass();
        float value = decoder.k(this.descriptor, index);
        // After Counter2.increment on the builder, the decoded value goes at index size and size
        // grows by one, so values stay in decode order.
        Counter2.increment(floatBuilder);
        float[] values = floatBuilder.values;
        int position = floatBuilder.size;
        floatBuilder.size = position + 1;
        values[position] = value;
    }

    @Override
    public final Counter2 createBuilder() {
        float[] buffer = new float[10];
        FloatBuilder builder = new FloatBuilder();
        builder.values = buffer;
        builder.size = 0;
        return builder;
    }

    @Override
    public final void writeFloats(CompositeEncoder encoder, Object collection, int size) {
        float[] values = (float[]) collection;
        encoder.getClass();
        values.getClass();
        // Each float is preceded by encodeElement with its index, and only indices below size are
        // written; for example, size 2 on a 5-element array writes two values.
        for (int i = 0; i < size; i++) {
            float f = values[i];
            encoder.encodeElement(this.descriptor, i);
            encoder.encodeFloat(f);
        }
    }
}
