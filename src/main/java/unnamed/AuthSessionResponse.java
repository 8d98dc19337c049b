/*
 * Holds the access token, user id and optional device id of an authenticated session, built by a
 * serializer constructor that checks a bitmask of seen fields. The first two fields are required
 * and the third falls back to null. equals, hashCode and toString all cover the three fields.
 */
package unnamed;

import kotlinx.serialization.internal.PluginExceptionsKt;

/** Session data returned after authentication. */
public final class AuthSessionResponse {
    public static final AuthSessionResponseCompanion2 Companion = new AuthSessionResponseCompanion2();
    public final String accessToken;
    public final String userId;
    public final String deviceId;

    public AuthSessionResponse(int seen, String accessToken, String userId, String deviceId) {
        // Bits 1 and 2 mark accessToken and userId. If either is clear, for example seen = 1, the
        // missing-field exception is raised and nothing is built.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, AuthSessionResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.accessToken = accessToken;
        this.userId = userId;
        // Bit 4 marks deviceId. When it is clear, the argument is ignored and the field is null,
        // so seen = 3 yields a null deviceId.
        if ((seen & 4) == 0) {
            this.deviceId = null;
        } else {
            this.deviceId = deviceId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthSessionResponse)) {
            return false;
        }
        AuthSessionResponse authSessionResponse = (AuthSessionResponse) obj;
        if (!vw.d(this.accessToken, authSessionResponse.accessToken)) {
            return false;
        }
        if (!vw.d(this.userId, authSessionResponse.userId)) {
            return false;
        }
        if (!vw.d(this.deviceId, authSessionResponse.deviceId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null deviceId contributes 0 to the final sum.
        int combineString = Strings.combineString((this.accessToken.hashCode() * 31), 31, this.userId);
        String str = this.deviceId;
        return combineString + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return Strings.concatTail(Strings.concat5("AuthSessionResponse(accessToken=", this.accessToken, ", userId=", this.userId, ", deviceId="), this.deviceId, ")");
    }
}
