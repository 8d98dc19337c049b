/*
 * Turns a profile lookup's status code and body into a Success or Failure, and is called as a
 * two-argument function. A 2xx body that fails to decode becomes a Failure whose MatrixError has
 * that status and no errcode.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Decodes GET /profile/{userId}: 2xx gives Success(MatrixUserProfileResponse), 404 gives
 * Success(ProfileNotFound), other statuses a Failure. local is kept as the caller passed it.
 */
public final class ProfileParser implements Function2 {
    public final MatrixClient client;
    public final boolean local;

    public ProfileParser(MatrixClient client, boolean local) {
        this.client = client;
        this.local = local;
    }

    @Override
    public final Object invoke(Object statusCode, Object body) {
        // The arguments arrive untyped and are cast here, so a status must be an Integer and a
        // body a String.
        int code = ((Integer) statusCode).intValue();
        String text = (String) body;
        if (200 <= code && code < 300) {
            try {
                return new Success(JsonConfig.json.decodeFromString(MatrixUserProfileResponse.Companion.serializer(), text));
            } catch (RuntimeException error) {
                return new Failure(new MatrixError(code, null));
            }
        }
        if (code == 404) {
            return new Success(ProfileNotFound.INSTANCE);
        }
        // For example, 401 gives Failure(UnauthorizedError), and 429 with retry_after_ms 2000
        // gives Failure(RateLimitedError(2000)).
        return new Failure(PathSegmentEncoder.toError(code, text));
    }
}
