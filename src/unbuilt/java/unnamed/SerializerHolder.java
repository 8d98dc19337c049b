/*
 * serializer returns the shared am0.a instance every time and holds no state.
 */
package unnamed;

/**
 * Gives access to a generated serializer.
 */
public final class SerializerHolder {
   public final jf0 serializer() {
      return am0.a;
   }
}
