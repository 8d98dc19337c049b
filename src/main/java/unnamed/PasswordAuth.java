/*
 * PasswordAuth is built in one of two ways: directly with a fixed type, or by
 * PasswordAuthSerializer through the constructor that takes a mask of the elements it read.
 * equals, hashCode and toString all cover the same four fields.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
/** The auth object of a password change (spec: m.login.password with a user identifier). */
public final class PasswordAuth {
    public static final Companion Companion = new Companion();
    /**
     * The public constructor fixes this to m.login.password, but a decoded object keeps whatever
     * type the input held.
     */
    public final String type;
    public final LoginIdentifierPayload identifier;
    public final String password;
    public final String session;

    /** The m.login.password stage of user-interactive auth, answering the server's session. */
    public PasswordAuth(LoginIdentifierPayload identifier, String password, String session) {
        this.type = "m.login.password";
        this.identifier = identifier;
        this.password = password;
        this.session = session;
    }

    /** Deserialization constructor: bit i of seen says element i was read. */
    public PasswordAuth(int seen, String type, LoginIdentifierPayload identifier, String password, String session) {
        // The mask 7 covers bits 0 to 2, so type, identifier and password must all have been read.
        // For example, seen 5 (no identifier) throws the missing-field exception, which names the
        // absent elements from the descriptor.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, PasswordAuthSerializer.INSTANCE.getDescriptor());
        }
        this.type = type;
        this.identifier = identifier;
        this.password = password;
        // Session is optional: without bit 3 it stays null whatever value is passed in.
        this.session = (seen & 8) == 0 ? null : session;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PasswordAuth)) return false;
        PasswordAuth o = (PasswordAuth) other;
        return Checks.areEqual(this.type, o.type) && Checks.areEqual(this.identifier, o.identifier) && Checks.areEqual(this.password, o.password) && Checks.areEqual(this.session, o.session);
    }

    @Override
    public final int hashCode() {
        // Objects.hash gives a null field a hash of 0, so equal objects built with or without a
        // session hash the same way.
        return java.util.Objects.hash(this.type, this.identifier, this.password, this.session);
    }

    @Override
    public final String toString() {
        return "PasswordAuth(" + "type=" + this.type + ", " + "identifier=" + this.identifier + ", " + "password=" + this.password + ", " + "session=" + this.session + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return PasswordAuthSerializer.INSTANCE;
        }
    }
}
