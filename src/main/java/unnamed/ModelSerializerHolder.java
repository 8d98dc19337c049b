/*
 * Always returns the same shared SendMessageResponseSerializer instance.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class ModelSerializerHolder {

    public final KSerializer serializer() {
        return SendMessageResponseSerializer.INSTANCE;
    }

}
