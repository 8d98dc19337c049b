/*
 * Returns the shared SerializerImpl.INSTANCE instead of building a serializer.
 */
package unnamed;

public final class SerializerProvider {
    public final Serializer serializer() {
        return SerializerImpl.INSTANCE;
    }
}
