package unnamed;

/**
 * A parse that failed, in place of its value (the callers test for it and use null). Kept out of
 * ErrorResult.java: that path is the first commit's copy of coil's ErrorResult.
 */
final class ErrorResult {
    public final Throwable exception;

    public ErrorResult(Throwable exception) {
        this.exception = exception;
    }
}
