/*
 * Serializer for Short values under the primitive descriptor kotlin.Short, reading and writing one
 * short each.
 */
package unnamed;

public final class ShortSerializer implements KSerializer {
    public static final ShortSerializer INSTANCE = new ShortSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Short", PrimitiveKind.SHORT);

    @Override
    public Object deserialize(Decoder decoder) {
        return decoder.decodeShort();
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // Any Number is accepted and narrowed with shortValue, so 40000 is written as -25536.
        encoder.encodeShort(((Number) obj).shortValue());
    }
}
