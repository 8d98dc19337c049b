/*
 * Always returns the same shared PersonSerializer instance.
 */
package unnamed;

public final class SerializerProvider3 {

    public final KSerializer2 serializer() {
        return PersonSerializer.INSTANCE;
    }

}
