/*
 * Singleton on SerializableBase whose serializer is the shared ErrorSerializer instance.
 */
package unnamed;

public final class SerializableObject extends SerializableBase {
    public static final SerializableObject INSTANCE = new SerializableObject();

    public final KSerializer serializer() {
        return ErrorSerializer.INSTANCE;
    }
}
