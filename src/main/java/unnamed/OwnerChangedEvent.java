/*
 * Immutable event value holding two flags, byYou and toYou, plus an actor name and a target name.
 * equals, hashCode and toString all use the same four fields, so two instances built from equal
 * arguments compare equal and hash alike.
 */
package unnamed;

public final class OwnerChangedEvent implements HistoryVisibilityChange {
    public final boolean byYou;
    public final boolean toYou;
    public final String actorName;
    public final String targetName;

    public OwnerChangedEvent(boolean byYou, boolean toYou, String actorName, String targetName) {
        // Calling getClass on each name throws NullPointerException for a null argument before any
        // field is set, so both names are non-null afterwards; hashCode depends on this when it
        // calls targetName.hashCode().
        actorName.getClass();
        targetName.getClass();
        this.byYou = byYou;
        this.toYou = toYou;
        this.actorName = actorName;
        this.targetName = targetName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OwnerChangedEvent)) return false;
        OwnerChangedEvent other = (OwnerChangedEvent) o;
        if (this.byYou != other.byYou) return false;
        if (this.toYou != other.toYou) return false;
        if (!CoreUtils.areEqual(this.actorName, other.actorName)) return false;
        if (!CoreUtils.areEqual(this.targetName, other.targetName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.targetName.hashCode() + Strings.combineString(Strings.combineBoolean(Boolean.hashCode(this.byYou) * 31, 31, this.toYou), 31, this.actorName);
    }

    @Override
    public String toString() {
        return "OwnerChanged(byYou=" + this.byYou + ", toYou=" + this.toYou + ", actorName=" + this.actorName + ", targetName=" + this.targetName + ")";
    }
}
