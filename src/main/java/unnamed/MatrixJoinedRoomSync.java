/*
 * Holds the four sections of a joined room read from a sync. A presence bitmask decides which
 * fields survive: any field whose bit is clear ends up null. Value equality, hashing and a
 * readable string all work over the same four fields, and Companion.serializer() hands out
 * MatrixJoinedRoomSyncSerializer.instance.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

/**
 * One joined room of a sync (MatrixJoinedRoomSyncSerializer): state, timeline, summary and
 * unread_notifications, each null when absent.
 */
public final class MatrixJoinedRoomSync {
    public static final Companion Companion = new Companion();
    public final MatrixEventList state;
    public final MatrixTimelineSection timeline;
    public final MatrixRoomSummary summary;
    public final MatrixUnreadNotifications unreadNotifications;

    /** Bits of seen: 1 state, 2 timeline, 4 summary, 8 unread_notifications. */
    public MatrixJoinedRoomSync(int seen, MatrixEventList state, MatrixTimelineSection timeline, MatrixRoomSummary summary,
            MatrixUnreadNotifications unreadNotifications) {
        // A value passed with its bit clear is dropped, not kept. With seen = 5 (1 + 4) only state
        // and summary survive, and timeline and unreadNotifications are null even if non-null
        // objects were passed.
        this.state = (seen & 1) == 0 ? null : state;
        this.timeline = (seen & 2) == 0 ? null : timeline;
        this.summary = (seen & 4) == 0 ? null : summary;
        this.unreadNotifications = (seen & 8) == 0 ? null : unreadNotifications;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MatrixJoinedRoomSync)) return false;
        MatrixJoinedRoomSync o = (MatrixJoinedRoomSync) other;
        return Checks.areEqual(this.state, o.state) && Checks.areEqual(this.timeline, o.timeline)
                && Checks.areEqual(this.summary, o.summary) && Checks.areEqual(this.unreadNotifications, o.unreadNotifications);
    }

    @Override
    public final int hashCode() {
        // Objects.hash accepts null fields, so a sync with absent sections still hashes, and it
        // covers exactly the fields equals compares.
        return java.util.Objects.hash(this.state, this.timeline, this.summary, this.unreadNotifications);
    }

    @Override
    public final String toString() {
        return "MatrixJoinedRoomSync(state=" + this.state + ", timeline=" + this.timeline + ", summary=" + this.summary
                + ", unreadNotifications=" + this.unreadNotifications + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return MatrixJoinedRoomSyncSerializer.instance;
        }
    }
}
