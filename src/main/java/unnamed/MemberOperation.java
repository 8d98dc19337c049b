package unnamed;

/** A member action running on the group info screen (GI2, GI4): whose, and which. */
public final class MemberOperation {
    public final String userId;
    public final MembershipAction action;

    public MemberOperation(String userId, MembershipAction action) {
        this.userId = userId;
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MemberOperation)) return false;
        MemberOperation o = (MemberOperation) other;
        return userId.equals(o.userId) && action == o.action;
    }

    @Override
    public final int hashCode() {
        return userId.hashCode() * 31 + action.hashCode();
    }

    @Override
    public final String toString() {
        return "MemberOperation(userId=" + userId + ", action=" + action + ")";
    }
}
