package unnamed;

/** The request never got an HTTP answer (no connection, timeout, broken stream). */
public final class NoInternetError implements FailureReason {
    public static final NoInternetError INSTANCE = new NoInternetError();

    private NoInternetError() {
    }

    @Override
    public final String toString() {
        return "NoInternetError";
    }
}
