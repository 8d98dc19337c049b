/*
 * Singleton serializer for single bytes. deserialize reads through the decoder's asByte, and
 * serialize narrows any Number with byteValue, so an Integer 300 is written as 44.
 */
package unnamed;

public final class ByteSerializer implements Serializer {
    public static final ByteSerializer INSTANCE = new ByteSerializer();

    public static final xc0 descriptor = new xc0("kotlin.Byte", wc0.t);

    @Override 
    public Object deserialize(PrimitiveValue decoder) {
        return decoder.asByte();
    }

    @Override 
    public zo0 getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder2 encoder, Object value) {
        encoder.encodeByte(((Number) value).byteValue());
    }
}
