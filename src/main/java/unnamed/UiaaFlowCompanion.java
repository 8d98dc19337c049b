/*
 * Hands out the UiaaFlowSerializer singleton through this companion's serializer() method.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class UiaaFlowCompanion {
    public final KSerializer serializer() {
        return UiaaFlowSerializer.INSTANCE;
    }
}
