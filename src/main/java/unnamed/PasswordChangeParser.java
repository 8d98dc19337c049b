package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Decodes POST /account/password. 2xx gives PasswordChanged. A 401 with M_FORBIDDEN (wrong current
 * password) or a 400 weak-password errcode gives PasswordRejected. A 401 without errcode that
 * carries a session gives AuthRequired(session), so the caller answers it once; with session set
 * (the answer was already sent) it is a failure. Other statuses give Failure(toError).
 */
public final class PasswordChangeParser implements Function2 {
    public final String session;
    public final MatrixClient client;

    public PasswordChangeParser(String session, MatrixClient client) {
        this.session = session;
        this.client = client;
    }

    @Override
    public final Object invoke(Object statusCode, Object body) {
        int code = ((Integer) statusCode).intValue();
        String text = (String) body;
        if (200 <= code && code < 300) {
            return new Success(PasswordChanged.INSTANCE);
        }
        MatrixErrorBody error = PathSegmentEncoder.parseError(text);
        String errcode = error != null ? error.errcode : null;
        if ((code == 401 || code == 403) && "M_FORBIDDEN".equals(errcode)) {
            return new Success(PasswordRejected.INSTANCE);
        }
        if (code == 400 && ("M_WEAK_PASSWORD".equals(errcode) || "M_PASSWORD_TOO_SHORT".equals(errcode))) {
            return new Success(PasswordRejected.INSTANCE);
        }
        if (code == 401 && errcode == null && this.session == null) {
            try {
                AuthFlowsResponse flows = (AuthFlowsResponse) JsonConfig.json.decodeFromString(AuthFlowsResponse.Companion.serializer(), text);
                if (flows.session != null && !flows.session.isBlank()) {
                    return new Success(new AuthRequired(flows.session));
                }
            } catch (RuntimeException ignored) {
                // Not a UIAA body: falls through to the generic failure.
            }
        }
        return new Failure(PathSegmentEncoder.toError(code, text));
    }
}
