package unnamed;

/**
 * Merged static helpers that turn an error response into a FailureReason. Only the members called
 * are here.
 */
public final class PathSegmentEncoder {
    private PathSegmentEncoder() {
    }

    /** The Matrix error body, or null when the body is not one. */
    public static MatrixErrorBody parseError(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return (MatrixErrorBody) JsonConfig.json.decodeFromString(MatrixErrorBodySerializer.INSTANCE, body);
        } catch (RuntimeException error) {
            return null;
        }
    }

    /**
     * 401 ends the session (UnauthorizedError); 429 with retry_after_ms asks to wait
     * (RateLimitedError); any other status keeps its code and errcode (MatrixError).
     */
    public static FailureReason toError(int statusCode, String body) {
        MatrixErrorBody error = parseError(body);
        if (statusCode == 401) {
            return UnauthorizedError.INSTANCE;
        }
        if (statusCode == 429 && error != null && error.retryAfterMs != null) {
            return new RateLimitedError(error.retryAfterMs.longValue());
        }
        return new MatrixError(statusCode, error != null ? error.errcode : null);
    }

    // calls:
    /** The call client's JSON (the app's JSON settings). */
    public static final kotlinx.serialization.json.Json json = JsonConfig.json;

    /** Percent-encodes a value so that it stays one path segment (a space as %20). */
    public static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
