/*
 * Immutable value describing a creation by an actor name and whether it was by you, with equality
 * and hashing over both fields.
 */
package unnamed;

public final class CreatedEvent implements HistoryVisibilityChange {
    public final boolean byYou;
    public final String actorName;

    public CreatedEvent(String actorName, boolean byYou) {
        // Throws NullPointerException at once when actorName is null.
        actorName.getClass();
        this.byYou = byYou;
        this.actorName = actorName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreatedEvent)) {
            return false;
        }
        CreatedEvent createdEvent = (CreatedEvent) other;
        if (this.byYou != createdEvent.byYou || !vw.d(this.actorName, createdEvent.actorName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // byYou adds 31 times its Boolean hash to the name's hash, for example 1231 * 31 for true.
        return this.actorName.hashCode() + (Boolean.hashCode(this.byYou) * 31);
    }

    @Override
    public final String toString() {
        return "Created(byYou=" + this.byYou + ", actorName=" + this.actorName + ")";
    }
}
