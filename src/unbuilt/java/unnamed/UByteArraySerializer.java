/*
 * Array serializer for unsigned byte arrays that reads and writes each element as an inline byte
 * through the element descriptor. While decoding, elements are collected in a builder that starts
 * with room for ten bytes.
 */
package unnamed;

public final class UByteArraySerializer extends PrimitiveArraySerializer {
    public static final UByteArraySerializer INSTANCE = new UByteArraySerializer(UByteSerializer.INSTANCE);

    public UByteArraySerializer(KSerializer serializer) {
        super(serializer);
    }

    @Override
    public final int getSize(Object collection) {
        // The size comes from the length of the backing byte array.
        return ((UByteArray) collection).storage.length;
    }

    @Override
    public final void appendElement(CompositeDecoder decoder, int index, Object obj) {
        UByteArrayBuilder builder = (UByteArrayBuilder) obj;
        byte element = decoder.decodeInlineElement(descriptor, index).decodeByte();
        // Capacity is checked before the write, and then the position advances by one; for
        // example, the eleventh element, at position 10, needs the buffer to grow first.
        PrimitiveArrayBuilder.ensureCapacity(builder);
        builder.buffer[builder.position++] = element;
    }

    @Override
    public final PrimitiveArrayBuilder allocateBuilder() {
        byte[] buffer = new byte[10];
        UByteArrayBuilder builder = new UByteArrayBuilder();
        builder.buffer = buffer;
        builder.position = 0;
        return builder;
    }

    @Override
    public final void writeContent(Encoder encoder, Object obj, int size) {
        byte[] bytes = ((UByteArray) obj).storage;
        // Writes only the first size elements, passing each index to the encoder so every byte
        // keeps its array position.
        for (int index = 0; index < size; index++) {
            encoder.encodeInlineElement(this.descriptor, index).encodeByte(bytes[index]);
        }
    }
}
