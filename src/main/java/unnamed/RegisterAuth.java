/*
 * Holds the auth object sent with a register request. RegisterAuthSerializer decodes into the
 * four-argument constructor and encodes the three fields back. Companion.serializer returns that
 * serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
/** The auth object of a register request (spec: m.login.registration_token stage). */
public final class RegisterAuth {
    public static final Companion Companion = new Companion();
    public final String type;
    public final String token;
    public final String session;

    /** The registration-token stage: token is the invite code, session null on the first try. */
    public RegisterAuth(String token, String session) {
        // Every value built by this constructor carries this type; only decoded values can hold
        // another.
        this.type = "m.login.registration_token";
        this.token = token;
        this.session = session;
    }

    /** Deserialization constructor: bit i of seen says element i was read. */
    public RegisterAuth(int seen, String type, String token, String session) {
        // type, bit 0, is the only required element. For example, seen = 6 (token and session
        // read, type not) gives 6 & 1 = 0, so throwMissingFieldException reports the gap against
        // the serializer's descriptor.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, RegisterAuthSerializer.INSTANCE.getDescriptor());
        }
        this.type = type;
        // A field whose bit is clear stays null even when a value was passed. For example, seen =
        // 1 leaves both token and session null.
        this.token = (seen & 2) == 0 ? null : token;
        this.session = (seen & 4) == 0 ? null : session;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RegisterAuth)) return false;
        RegisterAuth o = (RegisterAuth) other;
        return Checks.areEqual(this.type, o.type) && Checks.areEqual(this.token, o.token) && Checks.areEqual(this.session, o.session);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.type, this.token, this.session);
    }

    @Override
    public final String toString() {
        return "RegisterAuth(" + "type=" + this.type + ", " + "token=" + this.token + ", " + "session=" + this.session + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return RegisterAuthSerializer.INSTANCE;
        }
    }
}
