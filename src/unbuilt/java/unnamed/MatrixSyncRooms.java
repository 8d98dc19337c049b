/*
 * Holds the join, leave and invite room maps from a sync. The constructor's presence bitmask
 * decides which arguments are kept, and any map that is missing becomes bw.c instead of null.
 * Because of that, equals, hashCode and toString can use all three maps without null checks.
 */
package unnamed;

import java.util.Map;

public final class MatrixSyncRooms {
    public static final MatrixSyncRoomsCompanion Companion = new MatrixSyncRoomsCompanion();
    /**
     * There are three entries, each created lazily through ErrorUtils.lazy with
     * LazyMode.PUBLICATION, from JsonElementSupplier variants 25, 26 and 27.
     */
    public static final ChildSerializer[] CHILD_SERIALIZERS = {ErrorUtils.lazy(LazyMode.PUBLICATION, new JsonElementSupplier((byte) 25)), ErrorUtils.lazy(LazyMode.PUBLICATION, new JsonElementSupplier((byte) 26)), ErrorUtils.lazy(LazyMode.PUBLICATION, new JsonElementSupplier((byte) 27))};
    public final Map invite;
    public final Map join;
    public final Map leave;

    /**
     * The arguments come in the order join, leave, invite, and the mask bits match: 1 keeps join,
     * 2 keeps leave and 4 keeps invite. Example: i = 5 keeps join and invite and sets leave to
     * bw.c.
     */
    public MatrixSyncRooms(int i, Map join, Map leave, Map invite) {
        bw emptyMap = bw.c;
        if ((i & 1) == 0) {
            this.join = emptyMap;
        } else {
            this.join = join;
        }
        if ((i & 2) == 0) {
            this.leave = emptyMap;
        } else {
            this.leave = leave;
        }
        if ((i & 4) == 0) {
            this.invite = emptyMap;
        } else {
            this.invite = invite;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatrixSyncRooms)) {
            return false;
        }
        MatrixSyncRooms matrixSyncRooms = (MatrixSyncRooms) obj;
        if (!Checks.areEqual(this.join, matrixSyncRooms.join)) {
            return false;
        }
        if (!Checks.areEqual(this.leave, matrixSyncRooms.leave)) {
            return false;
        }
        if (Checks.areEqual(this.invite, matrixSyncRooms.invite)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is ((join * 31) + leave) * 31 + invite.
        return this.invite.hashCode() + ((this.leave.hashCode() + (this.join.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MatrixSyncRooms(join=" + this.join + ", leave=" + this.leave + ", invite=" + this.invite + ")";
    }
}
