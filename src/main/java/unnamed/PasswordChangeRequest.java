package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * Body of POST /account/password: the new password, whether to log out other devices (never done
 * here) and, on the second try, the auth object answering the server's session.
 */
public final class PasswordChangeRequest {
    public static final Companion Companion = new Companion();
    public final String newPassword;
    public final boolean logoutDevices;
    public final PasswordAuth auth;

    public PasswordChangeRequest(String newPassword, PasswordAuth auth) {
        this.newPassword = newPassword;
        this.logoutDevices = false;
        this.auth = auth;
    }

    /** Deserialization constructor: bit i of seen says element i was read. */
    public PasswordChangeRequest(int seen, String newPassword, boolean logoutDevices, PasswordAuth auth) {
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, PasswordChangeRequestSerializer.INSTANCE.getDescriptor());
        }
        this.newPassword = newPassword;
        this.logoutDevices = logoutDevices;
        this.auth = (seen & 4) == 0 ? null : auth;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PasswordChangeRequest)) return false;
        PasswordChangeRequest o = (PasswordChangeRequest) other;
        return Checks.areEqual(this.newPassword, o.newPassword) && this.logoutDevices == o.logoutDevices && Checks.areEqual(this.auth, o.auth);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.newPassword, this.logoutDevices, this.auth);
    }

    @Override
    public final String toString() {
        return "PasswordChangeRequest(logoutDevices=" + this.logoutDevices + ", auth=" + this.auth + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return PasswordChangeRequestSerializer.INSTANCE;
        }
    }
}
