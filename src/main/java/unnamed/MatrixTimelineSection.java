/*
 * Holds one section of a timeline: a list of raw events, a limited flag and an optional prevBatch
 * string. The constructor reads a presence mask and fills every absent value with a default
 * instead of the passed argument. equals compares all three fields. hashCode and toString hand
 * part of their work to helpers in Strings.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.util.List;

public final class MatrixTimelineSection {

    public final List events;

    public final boolean limited;

    public final String prevBatch;

    /**
     * Indexed by field order. Only slot 0, events, gets a lazily built list serializer; limited
     * and prevBatch have null.
     */
    public static final kotlin.Lazy[] childSerializers = new kotlin.Lazy[]{
        LazyKt.lazy(
            LazyThreadSafetyMode.PUBLICATION,
            () -> BuiltinSerializersKt.ListSerializer(MatrixRawEventSerializer.INSTANCE)
        ),
        null,
        null
    };

    public static final MatrixTimelineSectionCompanion Companion = new MatrixTimelineSectionCompanion();

    /**
     * Bits of seen: 1 for events, 2 for limited, 4 for prevBatch, even though prevBatch is the
     * first parameter. A clear bit gives an empty list, false or null.
     */
    public MatrixTimelineSection(
            int seen,
            String prevBatch,
            List events,
            boolean limited
    ) {
        if ((seen & 0x1) == 0) {
            this.events = kotlin.collections.CollectionsKt.emptyList();
        } else {
            this.events = events;
        }

        // A clear bit 2 forces false, so a section decoded without limited is indistinguishable,
        // even to equals, from one that sent false.
        if ((seen & 0x2) == 0) {
            this.limited = false;
        } else {
            this.limited = limited;
        }

        if ((seen & 0x4) == 0) {
            this.prevBatch = null;
        } else {
            this.prevBatch = prevBatch;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MatrixTimelineSection)) {
            return false;
        } else {
            MatrixTimelineSection that = (MatrixTimelineSection)other;
            if (!vw.d(this.events, that.events)) {
                return false;
            } else if (this.limited != that.limited) {
                return false;
            } else {
                return vw.d(this.prevBatch, that.prevBatch);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.events.hashCode();
        // The events hash is multiplied by 31 and passed to Strings.combineBoolean with the
        // limited flag. prevBatch is then added, with null counting as 0.
        result = Strings.combineBoolean(result * 31, 31, this.limited);
        return result + (this.prevBatch == null ? 0 : this.prevBatch.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Strings.concatTail receives the builder, which already holds everything up to
        // "prevBatch=", together with the nullable prevBatch and the closing parenthesis.
        return Strings.concatTail(sb.append("MatrixTimelineSection(events=").append(this.events).append(", limited=").append(this.limited).append(", prevBatch="), this.prevBatch, ")");
    }

}
