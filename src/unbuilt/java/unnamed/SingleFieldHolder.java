package unnamed;

/**
 * Exposes only its single field serializer. Reading, writing and creating a descriptor always
 * throw IllegalStateException.
 */
public final class SingleFieldHolder implements KSerializer {
    /**
     * The only serializer this holder carries; it is fixed at construction and is public.
     */
    public final Serializer item;

    public SingleFieldHolder(Serializer item) {
        // Stored as given, with no null check, so a null item shows up later as a null array
        // element.
        this.item = item;
    }

    @Override
    public final Serializer[] getFields() {
        // Each call builds a fresh one-element array, so a caller that edits the result does not
        // change item or later results.
        Serializer[] serializers = new Serializer[1];
        serializers[0] = item;
        return serializers;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        throw new IllegalStateException("unsupported");
    }
}
