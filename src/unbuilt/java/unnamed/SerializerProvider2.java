/*
 * serializer() always returns the same shared ProvidedSerializer instance.
 */
package unnamed;

public final class SerializerProvider2 {
    public final jf0 serializer() {
        return ProvidedSerializer.INSTANCE;
    }
}
