/*
 * Holds a group's joined and invited member counts as an immutable value that can be used as a
 * SubtitleSource. Two instances are equal only when both counts match.
 */
package unnamed;

public final class MemberCount implements SubtitleSource {
    public final int invitedCount;
    public final int joinedCount;

    /**
     * The joined count comes first here, though the invited field is declared first, so swapped
     * arguments compile silently.
     */
    public MemberCount(int joinedCount, int invitedCount) {
        this.joinedCount = joinedCount;
        this.invitedCount = invitedCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemberCount)) {
            return false;
        }
        MemberCount groupMembers = (MemberCount) obj;
        return this.joinedCount == groupMembers.joinedCount && this.invitedCount == groupMembers.invitedCount;
    }

    @Override
    public final int hashCode() {
        // Weights the joined count by 31 and adds the invited count, so joined 2 and invited 3
        // give 2*31+3 = 65.
        return Integer.hashCode(this.invitedCount) + (Integer.hashCode(this.joinedCount) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GroupMembers(joinedCount=");
        sb.append(this.joinedCount);
        sb.append(", invitedCount=");
        sb.append(this.invitedCount);
        sb.append(")");
        return sb.toString();
    }
}
