package unnamed;

import kotlinx.serialization.KSerializer;

public final class MatrixTimelineSectionCompanion {
    /** The serializer of MatrixTimelineSection, one shared instance. */
    public final KSerializer serializer() {
        return MatrixTimelineSectionSerializer.INSTANCE;
    }
}
