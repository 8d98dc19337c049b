package unnamed;

public final class ImageMessageSerializerCompanion {

    /**
     * Always returns the single shared ImageMessageSerializer instance.
     */
    public final Serializer serializer() {
        return ImageMessageSerializer.INSTANCE;
    }
}
