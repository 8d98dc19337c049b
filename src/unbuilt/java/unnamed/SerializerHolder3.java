/*
 * Returns the shared Serializer3.INSTANCE, so every call gives the same object.
 */
package unnamed;

public final class SerializerHolder3 {
    public final KSerializer2 serializer() {
        return Serializer3.INSTANCE;
    }
}
