package unnamed;

public final class SerializerCompanion {
    /**
     * Returns the shared singleton rather than a new instance.
     */
    public final ValueSerializer serializer() {
        return MatrixUnreadNotificationsSerializer.INSTANCE;
    }
}
