/*
 * Immutable value holding the latest event of an in-progress state. Equality requires the exact
 * same class and a matching latestEvent.
 */
package unnamed;

public final class InProgressState extends cm0 {
    public final MatrixEvent latestEvent;

    public InProgressState(MatrixEvent latestEvent) {
        // A null event is rejected here, because getClass() throws NullPointerException.
        latestEvent.getClass();
        this.latestEvent = latestEvent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null) {
                Class otherClass = other.getClass();
                if (InProgressState.class == otherClass) {
                    InProgressState that = (InProgressState) other;
                    return vw.d(this.latestEvent, that.latestEvent);
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Derived only from latestEvent, matching equals. Subtracting a constant 31 does not
        // change which objects collide.
        return this.latestEvent.hashCode() - 31;
    }

    @Override
    public final String toString() {
        return "InProgress(latestEvent=" + this.latestEvent + ", direction=-1)";
    }
}
