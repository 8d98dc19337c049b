/*
 * Serializes a Float by passing its float value to the encoder and reading one back from the
 * decoder, through a shared singleton instance and a primitive descriptor named kotlin.Float.
 */
package unnamed;

public final class FloatSerializer implements ValueSerializer {
    public static final FloatSerializer INSTANCE;
    public static final PrimitiveDescriptor descriptor;

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // Any Number is accepted and narrowed to float.
        encoder.encodeFloat(((Number) value).floatValue());
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.decodeFloat();
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        INSTANCE = new FloatSerializer();
        descriptor = new PrimitiveDescriptor("kotlin.Float", PrimitiveTypeKind.FLOAT);
    }
}
