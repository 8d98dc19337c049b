/*
 * Wraps a close cause; equality and hash follow that cause.
 */
package unnamed;

public final class ClosedCause extends OpenChannel {
    public final Throwable cause;

    public ClosedCause(Throwable th) {
        this.cause = th;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ClosedCause) {
            return Checks.areEqual(this.cause, ((ClosedCause) obj).cause);
        }
        return false;
    }

    public final int hashCode() {
        Throwable th = this.cause;
        // A null cause hashes to 0, and two null causes are equal.
        return th != null ? th.hashCode() : 0;
    }

    public final String toString() {
        return "Closed(" + this.cause + ')';
    }
}
