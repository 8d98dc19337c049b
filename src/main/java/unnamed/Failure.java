/*
 * Wraps a non-null FailureReason as one kind of Result with value equality: two Failure instances
 * are equal, and hash alike, exactly when their reasons are equal.
 */
package unnamed;

/**
 * Represents a failure result.
 */
public final class Failure implements Result {
    public final FailureReason error;

    /**
     * Instantiates a failure instance.
     *
     * @param error the error reason.
     */
    public Failure(FailureReason error) {
        // Rejecting null here is what lets hashCode and toString use error without a check.
        if (error == null) {
            throw new NullPointerException("error");
        }
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Failure)) return false;
        Failure failure = (Failure) other;
        if (!Checks.areEqual(this.error, failure.error)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(error=" + this.error + ")";
    }
}
