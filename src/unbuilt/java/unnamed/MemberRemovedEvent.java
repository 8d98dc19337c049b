/*
 * Describes a member-removal event as a value. It records whether the current user did the removal
 * (byYou) or was removed (toYou), along with both display names. Equality and hashing use all four
 * fields.
 */
package unnamed;

public final class MemberRemovedEvent implements MemberEvent {
    public final boolean byYou;
    public final boolean toYou;
    public final String actorName;
    public final String targetName;

    public MemberRemovedEvent(boolean byYou, boolean toYou, String actorName, String targetName) {
        this.byYou = byYou;
        this.toYou = toYou;
        this.actorName = actorName;
        this.targetName = targetName;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MemberRemovedEvent)) {
            return false;
        }
        MemberRemovedEvent memberRemovedEvent = (MemberRemovedEvent) object;
        // Both booleans are compared first, and the names are compared with areEqual.
        return this.byYou == memberRemovedEvent.byYou && this.toYou == memberRemovedEvent.toYou && Checks.areEqual(this.actorName, memberRemovedEvent.actorName) && Checks.areEqual(this.targetName, memberRemovedEvent.targetName);
    }

    @Override
    public final int hashCode() {
        // The hash combines byYou, then toYou, then actorName, multiplying by 31 at each step.
        // targetName is added last by calling hashCode on it directly, so targetName must not be
        // null.
        int result = DataClassUtil.hashWithString(DataClassUtil.hashWithBoolean(Boolean.hashCode(this.byYou) * 31, 31, this.toYou), 31, this.actorName);
        return this.targetName.hashCode() + result;
    }

    @Override
    public final String toString() {
        boolean byYou = this.byYou;
        boolean toYou = this.toYou;
        String actorName = this.actorName;
        // The text is labelled "Removed" instead of the class name.
        return "Removed(byYou=" + byYou + ", toYou=" + toYou + ", actorName=" + actorName + ", targetName=" + this.targetName + ")";
    }
}
