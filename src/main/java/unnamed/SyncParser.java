package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Decodes GET /sync (kind 0): an error status gives Failure(PathSegmentEncoder.toError), so 401
 * and 429 reach the sync loop as UnauthorizedError and RateLimitedError. A 2xx body is decoded as
 * MatrixSyncResponse (MatrixSyncResponseSerializer and its children, unknown keys ignored) and
 * given as Success(response); a 2xx body that does not decode gives
 * Failure(MatrixError(status, null)).
 */
public final class SyncParser implements Function2 {
    public final byte kind;

    public SyncParser(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object statusCode, Object body) {
        int code = ((Integer) statusCode).intValue();
        String text = (String) body;
        if (code < 200 || code >= 300) {
            return new Failure(PathSegmentEncoder.toError(code, text));
        }
        try {
            return new Success(JsonConfig.json.decodeFromString(MatrixSyncResponseSerializer.instance, text));
        } catch (RuntimeException error) {
            return new Failure(new MatrixError(code, null));
        }
    }
}
