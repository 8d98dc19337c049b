package unnamed;

/** A download that failed before or while reading the body, with the reason. */
public final class FailureResult implements DownloadResult {
    public final FailureReason error;

    public FailureResult(FailureReason error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof FailureResult && Checks.areEqual(this.error, ((FailureResult) other).error));
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "FailureResult(error=" + this.error + ")";
    }
}
