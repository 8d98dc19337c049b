/*
 * Holds the rooms part of a sync response as three string-keyed maps for joined, left and invited
 * rooms. Absent maps default to empty ones, and equality and hashing are by value.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.Map;

public final class SyncRooms {
    public static final SyncRoomsCompanion Companion = new SyncRoomsCompanion();
    /**
     * Lazily built map serializers for the join, leave and invite fields, in that order.
     * PUBLICATION mode lets concurrent first calls each build one, but only the first result is
     * published.
     */
    public static final kotlin.Lazy[] descriptors = {
        LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.MapSerializer(StringSerializer.INSTANCE, MatrixJoinedRoomSyncSerializer.instance)),
        LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.MapSerializer(StringSerializer.INSTANCE, MatrixLeftRoomSyncSerializer.INSTANCE)),
        LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.MapSerializer(StringSerializer.INSTANCE, MatrixInvitedRoomSyncSerializer.INSTANCE))
    };
    public final Map join;
    public final Map leave;
    public final Map invite;

    /**
     * Each mask bit marks a present argument (1 join, 2 leave, 4 invite), and an unset bit stores
     * the shared empty map, e.g. mask 2 keeps only leave.
     */
    public SyncRooms(int mask, Map join, Map leave, Map invite) {
        Map emptyMap = kotlin.collections.MapsKt.emptyMap();
        if ((mask & 1) == 0) {
            this.join = emptyMap;
        } else {
            this.join = join;
        }
        if ((mask & 2) == 0) {
            this.leave = emptyMap;
        } else {
            this.leave = leave;
        }
        if ((mask & 4) == 0) {
            this.invite = emptyMap;
        } else {
            this.invite = invite;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncRooms)) {
            return false;
        }
        SyncRooms this2 = (SyncRooms) obj;
        if (!Intrinsics.areEqual(this.join, this2.join)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.leave, this2.leave)) {
            return false;
        }
        return Intrinsics.areEqual(this.invite, this2.invite);
    }

    public final int hashCode() {
        // Equivalent to ((join * 31) + leave) * 31 + invite, using each map's own hash.
        return this.invite.hashCode() + ((this.leave.hashCode() + (this.join.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "MatrixSyncRooms(join=" + this.join + ", leave=" + this.leave + ", invite=" + this.invite + ")";
    }
}
