package unnamed;

/**
 * One member of GET /joined_members (MatrixJoinedMemberInfoSerializer, serial name
 * MatrixJoinedMemberInfo): display_name and avatar_url, null when absent.
 */
public final class MembershipUpdate {
    public final String displayName;
    public final String avatarUrl;

    /** Bits of seen: 1 display_name, 2 avatar_url. */
    public MembershipUpdate(int seen, String displayName, String avatarUrl) {
        this.displayName = (seen & 1) == 0 ? null : displayName;
        this.avatarUrl = (seen & 2) == 0 ? null : avatarUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MembershipUpdate)) return false;
        MembershipUpdate o = (MembershipUpdate) other;
        return Checks.areEqual(this.displayName, o.displayName) && Checks.areEqual(this.avatarUrl, o.avatarUrl);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.displayName, this.avatarUrl);
    }

    @Override
    public final String toString() {
        return "MatrixJoinedMemberInfo(displayName=" + this.displayName + ", avatarUrl=" + this.avatarUrl + ")";
    }
}
