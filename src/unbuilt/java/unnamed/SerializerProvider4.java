/*
 * Hands out the serializer stored in SerializerHolder3.instance.
 */
package unnamed;

public final class SerializerProvider4 {
    public final TypeSerializer serializer() {
        return SerializerHolder3.instance;
    }
}
