package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Decodes GET /sync (kind 0): an error status gives Failure(PathSegmentEncoder.toError), so 401
 * and 429 reach the sync loop as UnauthorizedError and RateLimitedError. A 2xx body is decoded as
 * MatrixSyncResponse, whose serializer tree (MatrixSyncResponseSerializer and its children) is not
 * in the build yet.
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
        throw new IllegalStateException("kind " + this.kind + " (MatrixSyncResponse) is not in the build yet");
    }
}
