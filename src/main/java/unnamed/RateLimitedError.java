/*
 * A failure reason carrying the wait the server asked for, in milliseconds. Equality depends on
 * that wait alone.
 */
package unnamed;

/** HTTP 429 with the retry_after_ms the server asked for. */
public final class RateLimitedError implements FailureReason {
    /**
     * PathSegmentEncoder.toError fills this from the body only when the status is 429 and
     * retry_after_ms is present.
     */
    public final long retryAfterMs;

    public RateLimitedError(long retryAfterMs) {
        this.retryAfterMs = retryAfterMs;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof RateLimitedError && ((RateLimitedError) other).retryAfterMs == this.retryAfterMs);
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.retryAfterMs);
    }

    @Override
    public final String toString() {
        return "RateLimitedError(retryAfterMs=" + this.retryAfterMs + ")";
    }
}
