package unnamed;

public final class SerializerAccess {
    /**
     * Always returns the same TokenValidityResponseSerializer instance.
     */
    public final KSerializer serializer() {
        return TokenValidityResponseSerializer.INSTANCE;
    }
}
