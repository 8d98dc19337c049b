package unnamed;

public final class MatrixUserProfileResponseCompanion {
    /**
     * This always returns the shared singleton, so no serializer is created per call.
     */
    public final Serializer serializer() {
        return MatrixUserProfileResponseSerializer.INSTANCE;
    }
}
