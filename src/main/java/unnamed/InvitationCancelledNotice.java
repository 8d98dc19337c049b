/*
 * Immutable value describing a cancelled invitation: who acted, who was the target, and whether
 * the current user acted. equals compares all three fields, and hashCode folds byYou, actorName
 * and targetName with the usual multiplier 31.
 */
package unnamed;

public final class InvitationCancelledNotice implements HistoryVisibilityChange {
    public final String actorName;
    public final boolean byYou;
    public final String targetName;

    /**
     * Both names must be non-null, since getClass throws NullPointerException otherwise; hashCode
     * relies on this when it calls targetName.hashCode().
     */
    public InvitationCancelledNotice(String actorName, String targetName, boolean byYou) {
        actorName.getClass();
        targetName.getClass();
        this.byYou = byYou;
        this.actorName = actorName;
        this.targetName = targetName;
    }
    @Override public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvitationCancelledNotice)) {
            return false;
        }
        InvitationCancelledNotice canceled = (InvitationCancelledNotice) obj;
        if (this.byYou != canceled.byYou) {
            return false;
        }
        if (!Checks.equal(this.actorName, canceled.actorName)) {
            return false;
        }
        if (Checks.equal(this.targetName, canceled.targetName)) {
            return true;
        }
        return false;
    }
    @Override public final int hashCode() {
        return this.targetName.hashCode() + DataClassUtil.hashField(Boolean.hashCode(this.byYou) * 31, 31, this.actorName);
    }
    @Override public final String toString() {
        StringBuilder txt = new StringBuilder("InvitationCancelled(byYou=");
        txt.append(this.byYou);
        txt.append(", actorName=");
        txt.append(this.actorName);
        txt.append(", targetName=");
        return DataClassUtil.appendLast(txt, this.targetName, ")");
    }
}
