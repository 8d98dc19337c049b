/*
 * Returns the shared ContentSerializer instance from its single serializer() method.
 */
package unnamed;

public final class ContentSerializerHolder {

  public final Serializer serializer() {
    return ContentSerializer.INSTANCE;
  }
}
