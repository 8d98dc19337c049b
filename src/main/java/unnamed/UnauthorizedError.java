package unnamed;

/** HTTP 401 on an authenticated request: the access token is no longer valid. */
public final class UnauthorizedError implements FailureReason {
    public static final UnauthorizedError INSTANCE = new UnauthorizedError();

    private UnauthorizedError() {
    }

    @Override
    public final String toString() {
        return "UnauthorizedError";
    }
}
