/*
 * Returns the shared RoomSerializer instance from its single serializer() method.
 */
package unnamed;

public final class RoomSerializerHolder {

  public final Serializer serializer() {
    return RoomSerializer.INSTANCE;
  }
}
