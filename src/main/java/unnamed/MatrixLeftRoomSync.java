/*
 * Holds a left room's state and timeline from a sync, either of which may be null. The
 * constructor's bitmask says which arguments are present, and missing fields stay null.
 */
package unnamed;

public final class MatrixLeftRoomSync {
    public static final MatrixLeftRoomSyncCompanion Companion = new MatrixLeftRoomSyncCompanion();
    public final MatrixEventList state;
    public final MatrixTimelineSection timeline;

    public MatrixLeftRoomSync(int i, MatrixEventList state, MatrixTimelineSection roomTimeline) {
        // Bit 1 keeps state and bit 2 keeps timeline. Example: i = 2 gives a null state even when
        // a state argument is passed, and keeps the timeline.
        if ((i & 1) == 0) {
            this.state = null;
        } else {
            this.state = state;
        }
        if ((i & 2) == 0) {
            this.timeline = null;
        } else {
            this.timeline = roomTimeline;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatrixLeftRoomSync)) {
            return false;
        }
        MatrixLeftRoomSync matrixLeftRoomSync = (MatrixLeftRoomSync) obj;
        // Two instances are equal only when both state and timeline are equal, with nulls counting
        // as equal to each other.
        if (!Checks.areEqual(this.state, matrixLeftRoomSync.state) || !Checks.areEqual(this.timeline, matrixLeftRoomSync.timeline)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        MatrixEventList state = this.state;
        int i = 0;
        // The hash uses state.events instead of the whole state: (events hash * 31) + timeline
        // hash, and a null field counts as 0.
        int hashCode = (state == null ? 0 : state.events.hashCode()) * 31;
        MatrixTimelineSection roomTimeline = this.timeline;
        if (roomTimeline != null) {
            i = roomTimeline.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "MatrixLeftRoomSync(state=" + this.state + ", timeline=" + this.timeline + ")";
    }
}
