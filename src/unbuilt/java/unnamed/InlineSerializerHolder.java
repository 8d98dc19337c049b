/*
 * Exposes the shared JoinRoomResponseSerializer instance as this type's serializer.
 */
package unnamed;

public final class InlineSerializerHolder {
    public final KSerializer serializer() {
        return JoinRoomResponseSerializer.INSTANCE;
    }
}
