package unnamed;

public final class CreateDirectRoomRequestBodyCompanion {
    /**
     * Returns the single shared serializer instance.
     */
    public final Serializer serializer() {
        return CreateDirectRoomRequestBodySerializer.INSTANCE;
    }
}
