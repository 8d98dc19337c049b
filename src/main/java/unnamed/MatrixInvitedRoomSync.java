package unnamed;

import kotlinx.serialization.KSerializer;

/** One invited room of a sync: {invite_state: {events: [stripped state]}}; null when absent. */
public final class MatrixInvitedRoomSync {
    public static final Companion Companion = new Companion();
    public final MatrixStrippedStateList inviteState;

    /** Bit 1 of seen marks invite_state as present. */
    public MatrixInvitedRoomSync(int seen, MatrixStrippedStateList inviteState) {
        this.inviteState = (seen & 1) == 0 ? null : inviteState;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof MatrixInvitedRoomSync && Checks.areEqual(this.inviteState, ((MatrixInvitedRoomSync) other).inviteState);
    }

    @Override
    public final int hashCode() {
        return this.inviteState == null ? 0 : this.inviteState.hashCode();
    }

    @Override
    public final String toString() {
        return "MatrixInvitedRoomSync(inviteState=" + this.inviteState + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return MatrixInvitedRoomSyncSerializer.INSTANCE;
        }
    }
}
