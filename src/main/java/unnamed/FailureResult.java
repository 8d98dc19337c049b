/*
 * A failed download's result: the FailureReason and whether the download may be retried before any
 * body arrived. equals, hashCode and toString cover both fields, as a data class's would.
 */
package unnamed;

public final class FailureResult implements DownloadResult {
    public final FailureReason error;
    public final boolean retryableBeforeBody;

    /**
     * Leaves retryableBeforeBody false.
     */
    public FailureResult(FailureReason errorCode) {
        this(errorCode, false);
    }

    public FailureResult(FailureReason errorCode, boolean retryableBeforeBody) {
        this.error = errorCode;
        this.retryableBeforeBody = retryableBeforeBody;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o || (o instanceof FailureResult
                && Checks.areEqual(this.error, ((FailureResult) o).error)
                && this.retryableBeforeBody == ((FailureResult) o).retryableBeforeBody);
    }

    @Override
    public final int hashCode() {
        // The error's hash times 31, plus the flag's hash. error must be non-null here, since its
        // hashCode is called directly.
        return Boolean.hashCode(this.retryableBeforeBody) + (this.error.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Failed(error=" + this.error + ", retryableBeforeBody=" + this.retryableBeforeBody + ")";
    }
}
