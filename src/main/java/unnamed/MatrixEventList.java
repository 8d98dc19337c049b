/*
 * Carries a list of raw events together with the list serializer that kotlinx.serialization needs
 * for it. The constructor takes a presence mask and substitutes an empty list when the events bit
 * is clear, so the field is not null on that path. Equality, hashing and text output look only at
 * that one list.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.util.List;

public final class MatrixEventList {

    /**
     * One slot per property. PUBLICATION mode lets racing threads each build the serializer, but
     * only the first value published is kept and returned afterwards.
     */
    public static final kotlin.Lazy[] childSerializers = new kotlin.Lazy[]{
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    () -> BuiltinSerializersKt.ListSerializer(MatrixRawEventSerializer.INSTANCE)
            )
    };

    public final List events;

    public static final MatrixEventListCompanion Companion = new MatrixEventListCompanion();

    /**
     * seen1 is a bit mask of the properties that were present. When bit 1 is clear, events becomes
     * an empty list and the events argument is ignored.
     */
    public MatrixEventList(
            int seen1,
            List events
    ) {
        // Only bit 1 is tested, so higher bits in seen1 have no effect here.
        if ((seen1 & 1) == 0) {
            this.events = kotlin.collections.CollectionsKt.emptyList();
        } else {
            this.events = events;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MatrixEventList)) {
            return false;
        } else {
            MatrixEventList that = (MatrixEventList)other;
            if (!vw.d(this.events, that.events)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Built from events alone, matching equals, which also looks only at events.
        return this.events.hashCode();
    }

    @Override
    public final String toString() {
        return "MatrixEventList(events=" + this.events + ")";
    }

}
