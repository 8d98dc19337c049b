/*
 * Holds the user id, access token and device id from a successful password login. login() turns
 * these into stored session credentials. Equality and the hash cover all three fields.
 */
package unnamed;

/** A password login succeeded (the name is the first commit's): the user ID, access token and device ID the server returned. */
public final class ServerLoginError {
    public final String userId;
    public final String accessToken;
    public final String deviceId;

    public ServerLoginError(String userId, String accessToken, String deviceId) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.deviceId = deviceId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ServerLoginError)) return false;
        ServerLoginError o = (ServerLoginError) other;
        return Checks.areEqual(this.userId, o.userId) && Checks.areEqual(this.accessToken, o.accessToken)
                && Checks.areEqual(this.deviceId, o.deviceId);
    }

    @Override
    public final int hashCode() {
        // deviceId may be null and then counts as 0, while userId and accessToken are called
        // directly, so this requires both to be non-null.
        return (this.userId.hashCode() * 31 + this.accessToken.hashCode()) * 31 + (this.deviceId == null ? 0 : this.deviceId.hashCode());
    }

    @Override
    public final String toString() {
        // accessToken is left out, so the printed form never shows the token.
        return "ServerLoginError(userId=" + this.userId + ", deviceId=" + this.deviceId + ")";
    }
}
