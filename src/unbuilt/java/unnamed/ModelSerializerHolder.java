/*
 * Always returns the same shared SendMessageResponseSerializer instance.
 */
package unnamed;

public final class ModelSerializerHolder {

    public final KSerializer2 serializer() {
        return SendMessageResponseSerializer.INSTANCE;
    }

}
