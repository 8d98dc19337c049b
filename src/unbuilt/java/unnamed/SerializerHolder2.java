/*
 * Gives callers the one shared serializer instance for this type.
 */
package unnamed;

public final class SerializerHolder2 {
    public final jf0 serializer() {
        return SerializerHolder2Serializer.INSTANCE;
    }
}
