/*
 * Immutable value describing an invitation event: who acted, who was targeted, and whether it was
 * addressed to you. equals compares all three fields, hashCode folds all three together, and
 * toString prints them in an "Invited(...)" form.
 */
package unnamed;

public final class Invitation2 implements HistoryVisibilityChange {
    public final boolean toYou;
    public final String actorName;
    public final String targetName;

    public Invitation2(String actorName, String targetName, boolean toYou) {
        this.toYou = toYou;
        this.actorName = actorName;
        this.targetName = targetName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Invitation2)) {
            return false;
        }
        Invitation2 invitation = (Invitation2) obj;
        // Fields are compared in a fixed order, and the first mismatch returns false.
        if (this.toYou != invitation.toYou) {
            return false;
        }
        if (!Coroutines.areEqual(this.actorName, invitation.actorName)) {
            return false;
        }
        if (!Coroutines.areEqual(this.targetName, invitation.targetName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from toYou's hash times 31 and folds in actorName through Strings.mixHash.
        // targetName's hash is then added, so all three fields that equals checks feed the hash.
        int hashCode = Strings.mixHash(Boolean.hashCode(this.toYou) * 31, 31, this.actorName);
        return this.targetName.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Invited(toYou=");
        sb.append(this.toYou);
        sb.append(", actorName=");
        sb.append(this.actorName);
        sb.append(", targetName=");
        // Strings.concatTail appends targetName and the closing parenthesis, then returns the
        // finished text.
        return Strings.concatTail(sb, this.targetName, ")");
    }
}
