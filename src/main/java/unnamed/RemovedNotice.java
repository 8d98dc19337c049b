/*
 * Immutable record of a removal shown in history: whether it was done by or to the current user,
 * and the actor and target names. It implements HistoryVisibilityChange and compares, hashes and
 * prints by all four fields.
 */
package unnamed;

public final class RemovedNotice implements HistoryVisibilityChange {

    public final boolean byYou;

    public final boolean toYou;

    public final String actorName;

    public final String targetName;

    public RemovedNotice(boolean byYou, boolean toYou, String actorName, String targetName) {
        // Both names must be non-null. getClass serves as the null check, throwing
        // NullPointerException.
        actorName.getClass();
        targetName.getClass();
        this.byYou = byYou;
        this.toYou = toYou;
        this.actorName = actorName;
        this.targetName = targetName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RemovedNotice)) return false;
        RemovedNotice removedEvent = (RemovedNotice) other;
        if (this.byYou != removedEvent.byYou) return false;
        if (this.toYou != removedEvent.toYou) return false;
        if (!vw.d(this.actorName, removedEvent.actorName)) return false;
        if (!vw.d(this.targetName, removedEvent.targetName)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds byYou, toYou and actorName through the helpers in that order, then adds
        // targetName's hash last.
        return this.targetName.hashCode() + Strings.combineString(Strings.combineBoolean((Boolean.hashCode(this.byYou) * 31), 31, this.toYou), 31, this.actorName);
    }

    @Override
    public final String toString() {
        // The text form uses the label Removed rather than the class name.
        return "Removed(byYou=" + this.byYou + ", toYou=" + this.toYou + ", actorName=" + this.actorName + ", targetName=" + this.targetName + ")";
    }
}
