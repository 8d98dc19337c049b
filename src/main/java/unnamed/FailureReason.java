package unnamed;

/**
 * Why a request failed: MatrixError (HTTP status and errcode), UnauthorizedError,
 * RateLimitedError or NoInternetError.
 */
public interface FailureReason {
}
