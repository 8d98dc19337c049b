/*
 * Hands out the shared AnnotationRelatesToPayloadSerializer instance through serializer().
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class PayloadCompanion {
    public final KSerializer serializer() {
        return AnnotationRelatesToPayloadSerializer.INSTANCE;
    }
}
