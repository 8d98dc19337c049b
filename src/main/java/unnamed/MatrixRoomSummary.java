/*
 * Carries a room summary's heroes list and member counts, with value equality and hashing over all
 * three fields. Companion.serializer() returns MatrixRoomSummarySerializer.INSTANCE.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.KSerializer;

/**
 * A joined room's summary: m.heroes, m.joined_member_count, m.invited_member_count. The server
 * leaves out what has not changed, so each field is null when absent.
 */
public final class MatrixRoomSummary {
    public static final Companion Companion = new Companion();
    public final List heroes;
    public final Integer joinedCount;
    public final Integer invitedCount;

    /** Bits of seen: 1 m.heroes, 2 m.joined_member_count, 4 m.invited_member_count. */
    public MatrixRoomSummary(int seen, List heroes, Integer joinedCount, Integer invitedCount) {
        // A field whose bit is clear is forced to null, so with seen = 2 and joinedCount 5 the
        // object holds only joinedCount = 5. A key present with JSON null sets its bit yet still
        // leaves the field null, so here the two cases look the same.
        this.heroes = (seen & 1) == 0 ? null : heroes;
        this.joinedCount = (seen & 2) == 0 ? null : joinedCount;
        this.invitedCount = (seen & 4) == 0 ? null : invitedCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MatrixRoomSummary)) return false;
        MatrixRoomSummary o = (MatrixRoomSummary) other;
        return Checks.areEqual(this.heroes, o.heroes) && Checks.areEqual(this.joinedCount, o.joinedCount)
                && Checks.areEqual(this.invitedCount, o.invitedCount);
    }

    @Override
    public final int hashCode() {
        // Objects.hash tolerates the null fields and hashes exactly the fields equals compares.
        return java.util.Objects.hash(this.heroes, this.joinedCount, this.invitedCount);
    }

    @Override
    public final String toString() {
        return "MatrixRoomSummary(heroes=" + this.heroes + ", joinedCount=" + this.joinedCount + ", invitedCount=" + this.invitedCount + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return MatrixRoomSummarySerializer.INSTANCE;
        }
    }
}
