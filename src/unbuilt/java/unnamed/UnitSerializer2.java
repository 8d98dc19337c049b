/*
 * A serializer for Unit as an empty structure, with its descriptor created lazily on the first
 * getDescriptor call.
 */
package unnamed;

public final class UnitSerializer2 implements KSerializer {
    /**
     * PUBLICATION mode may run the initializer on several threads at once but publishes only one
     * value.
     */
    public final Lazy lazyDescriptor = ColumnUtil.lazy(LazyThreadSafetyMode.PUBLICATION, new Initializer(this, (byte) 23));

    @Override
    public final SerialDescriptor getDescriptor() {
        return (SerialDescriptor) this.lazyDescriptor.getValue();
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        int decodeElementIndex = beginStructure.decodeElementIndex(getDescriptor());
        // Only a structure that closes at once is accepted; any element index, e.g. 0, throws a
        // SerializationException that names the index.
        if (decodeElementIndex == -1) {
            beginStructure.endStructure(descriptor);
            return Unit.INSTANCE;
        }
        throw new SerializationException(HashHelper.format(decodeElementIndex, "Unexpected index "));
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Writes nothing between begin and end, but a null value is still rejected first.
        value.getClass();
        encoder.beginStructure(getDescriptor()).endStructure(getDescriptor());
    }
}
