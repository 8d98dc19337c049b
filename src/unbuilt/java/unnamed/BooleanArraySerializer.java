/*
 * Serializes boolean arrays element by element: getSize gives the array length, and writeElement
 * decodes the boolean at one index and appends it to a BooleanList that grows as it is filled.
 */
package unnamed;

public final class BooleanArraySerializer extends PrimitiveSerializer {
    public static final BooleanArraySerializer INSTANCE =
            new BooleanArraySerializer(BooleanArrayDescriptor.descriptor);

    public BooleanArraySerializer(Serializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int getSize(Object obj) {
        boolean[] arr = (boolean[]) obj;
        return arr.length;
    }

    @Override
    public final void writeElement(CompositeDecoder decoder, int index, Object builder) {
        BooleanList booleanList = (BooleanList) builder;

        boolean value = decoder.decodeBooleanElement(descriptor, index);

        // values is read only after ensureCapacity runs. The value is stored at the old size, then
        // the count grows by one.
        PrimitiveArrayBuilders.ensureCapacity(booleanList);
        boolean[] buffer = booleanList.values;
        int size = booleanList.size;
        booleanList.size = size + 1;
        buffer[size] = value;
    }
}
