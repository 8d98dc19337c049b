/*
 * Immutable value recording who changed history visibility, whether that was the local user, and
 * the new enabled flag. Equality compares all three fields and hashCode mixes the same three, so
 * equal events hash alike. toString prints them in declaration order.
 */
package unnamed;

public final class HistoryVisibilityChangedEvent implements HistoryVisibilityChange {
    public final boolean byYou;
    public final String actorName;
    public final boolean enabled;

    public HistoryVisibilityChangedEvent(String actorName, boolean byYou, boolean enabled) {
        // Touching actorName here rejects a null name with a NullPointerException before any field
        // is set.
        actorName.getClass();
        this.byYou = byYou;
        this.actorName = actorName;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HistoryVisibilityChangedEvent) {
                HistoryVisibilityChangedEvent other = (HistoryVisibilityChangedEvent) o;
                if (byYou == other.byYou && KotlinHelpers.areEqual(actorName, other.actorName) && enabled == other.enabled) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // byYou is scaled by 31 before actorName is mixed in, and enabled is added last.
        int hash = Strings.mixHash(Boolean.hashCode(byYou) * 31, 31, actorName);
        return Boolean.hashCode(enabled) + hash;
    }

    @Override
    public final String toString() {
        return "HistoryVisibilityChanged(byYou=" + byYou + ", actorName=" + actorName + ", enabled=" + enabled + ")";
    }
}
