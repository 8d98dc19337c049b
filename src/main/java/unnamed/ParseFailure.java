package unnamed;

/**
 * A decoding failure kept as a value (what runCatching holds for a failure).
 */
public final class ParseFailure {
    public final Throwable exception;

    public ParseFailure(Throwable exception) {
        this.exception = exception;
    }
}
