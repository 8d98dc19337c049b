/*
 * Immutable value for one stretch of a chat timeline: the chat id, the stretch's order, the bounds
 * minSeq and maxSeq, and three hole fields made of two nullable strings and a closed flag. copy
 * builds a new instance in which chatId and stretchOrder are always taken from the source entity.
 * equals, hashCode and toString cover all seven fields, so two entities are equal only when every
 * field matches.
 */
package unnamed;

import java.util.Objects;

public final class TimelineStretchEntity {
    public final String chatId;
    public final int stretchOrder;
    public final long minSeq;
    public final long maxSeq;
    public final String holePrevBatch;
    public final String holeStopSince;
    public final boolean isHoleClosed;

    public TimelineStretchEntity(String chatId, int stretchOrder, long minSeq, long maxSeq, String holePrevBatch, String holeStopSince, boolean isHoleClosed) {
        // chatId is the only reference field that must be non-null; both hole strings may be null.
        Objects.requireNonNull(chatId);
        this.chatId = chatId;
        this.stretchOrder = stretchOrder;
        this.minSeq = minSeq;
        this.maxSeq = maxSeq;
        this.holePrevBatch = holePrevBatch;
        this.holeStopSince = holeStopSince;
        this.isHoleClosed = isHoleClosed;
    }

    // Copies the entity; a set bit in the mask keeps the original value of that field.
    public static TimelineStretchEntity copy(TimelineStretchEntity entity, long minSeq, long maxSeq, String holePrevBatch, String holeStopSince, boolean isHoleClosed, int mask) {
        String chatId = entity.chatId;
        int stretchOrder = entity.stretchOrder;
        // Bits 4, 8, 0x10, 0x20 and 0x40 select minSeq, maxSeq, holePrevBatch, holeStopSince and
        // isHoleClosed in that order. Bits 1 and 2 are never read, because chatId and stretchOrder
        // always come from entity. For example, mask 0x0C keeps both bounds and takes the three
        // hole values from the arguments.
        long newMinSeq = (mask & 4) != 0 ? entity.minSeq : minSeq;
        long newMaxSeq = (mask & 8) != 0 ? entity.maxSeq : maxSeq;
        String newHolePrevBatch = (mask & 0x10) != 0 ? entity.holePrevBatch : holePrevBatch;
        String newHoleStopSince = (mask & 0x20) != 0 ? entity.holeStopSince : holeStopSince;
        boolean newIsHoleClosed = (mask & 0x40) != 0 ? entity.isHoleClosed : isHoleClosed;
        return new TimelineStretchEntity(chatId, stretchOrder, newMinSeq, newMaxSeq, newHolePrevBatch, newHoleStopSince, newIsHoleClosed);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimelineStretchEntity)) {
            return false;
        }
        TimelineStretchEntity timelineStretchEntity = (TimelineStretchEntity) other;
        // The fields compared here are the same set that hashCode mixes, so equal entities produce
        // equal hashes.
        if (!Coroutines.areEqual(this.chatId, timelineStretchEntity.chatId)) {
            return false;
        }
        if (this.stretchOrder != timelineStretchEntity.stretchOrder) {
            return false;
        }
        if (this.minSeq != timelineStretchEntity.minSeq) {
            return false;
        }
        if (this.maxSeq != timelineStretchEntity.maxSeq) {
            return false;
        }
        if (!Coroutines.areEqual(this.holePrevBatch, timelineStretchEntity.holePrevBatch)) {
            return false;
        }
        if (!Coroutines.areEqual(this.holeStopSince, timelineStretchEntity.holeStopSince)) {
            return false;
        }
        return this.isHoleClosed == timelineStretchEntity.isHoleClosed;
    }

    @Override
    public final int hashCode() {
        // Folds chatId, stretchOrder, minSeq and maxSeq through HashHelper with multiplier 31
        // before the nullable fields are added.
        int mix = HashHelper.mixLong(this.maxSeq, HashHelper.mixLong(this.minSeq, HashHelper.mix(this.stretchOrder, this.chatId.hashCode() * 31, 31), 31), 31);
        String prevBatch = this.holePrevBatch;
        int stopSinceHash = 0;
        // A null hole string contributes 0 rather than being dereferenced.
        int prevBatchMix = (mix + (prevBatch == null ? 0 : prevBatch.hashCode())) * 31;
        String stopSince = this.holeStopSince;
        if (stopSince != null) {
            stopSinceHash = stopSince.hashCode();
        }
        // The flag is added last with Boolean.hashCode, finishing the same multiply-by-31 chain.
        return ((prevBatchMix + stopSinceHash) * 31) + Boolean.hashCode(this.isHoleClosed);
    }

    @Override
    public final String toString() {
        return "TimelineStretchEntity(chatId=" + this.chatId + ", stretchOrder=" + this.stretchOrder + ", minSeq=" + this.minSeq + ", maxSeq=" + this.maxSeq + ", holePrevBatch=" + this.holePrevBatch + ", holeStopSince=" + this.holeStopSince + ", isHoleClosed=" + this.isHoleClosed + ')';
    }
}
