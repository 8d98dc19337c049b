package unnamed;

public final class NotificationCountsSerializerHolder {
    /**
     * Always returns the one shared MatrixRawEventSerializer instance.
     */
    public final Serializer serializer() {
        return MatrixRawEventSerializer.INSTANCE;
    }
}
