/*
 * Represents a timeline entry that carries a history-visibility change, identified by a stable id
 * and an event id and stamped with a time in milliseconds. Equality and hashing cover all four
 * fields.
 */
package unnamed;

public final class SystemMessage implements TimelineItemBase {
    public final String stableId;
    public final String eventId;
    public final HistoryVisibilityChange notice;
    public final long timestampMs;

    public SystemMessage(String stableId, String eventId, long timestampMs, HistoryVisibilityChange notice) {
        // eventId and notice are null-checked through getClass(), but stableId is not. equals and
        // hashCode still dereference stableId, so a null would fail there.
        eventId.getClass();
        notice.getClass();
        this.stableId = stableId;
        this.eventId = eventId;
        this.timestampMs = timestampMs;
        this.notice = notice;
    }

    @Override // unnamed.TimelineItemBase
    public final String getKey() {
        return this.stableId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SystemMessage)) {
            return false;
        }
        SystemMessage systemNotice = (SystemMessage) obj;
        return this.stableId.equals(systemNotice.stableId) && vw.d(this.eventId, systemNotice.eventId) && this.timestampMs == systemNotice.timestampMs && vw.d(this.notice, systemNotice.notice);
    }

    @Override
    public final int hashCode() {
        return this.notice.hashCode() + ChatHashes.mixLong(this.timestampMs, ChatHashes.mixString(this.stableId.hashCode() * 31, 31, this.eventId), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = ChatHashes.builderOf("SystemNotice(stableId=", this.stableId, ", eventId=", this.eventId, ", timestampMs=");
        sb.append(this.timestampMs);
        sb.append(", notice=");
        sb.append(this.notice);
        sb.append(")");
        return sb.toString();
    }
}
