/*
 * Holds the single user id sent in an invite request. Equality is by value on that id, and the
 * Companion hands out the serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
public final class InviteUserRequestBody {
    public static final Companion Companion = new Companion();
    public final String userId;

    public InviteUserRequestBody(String userId) {
        this.userId = userId;
    }

    /** Deserialization constructor: bit i of seen says element i was read. */
    public InviteUserRequestBody(int seen, String userId) {
        // Bit 0 stands for user_id. If the decoder never set it, the required field is missing,
        // and the library throws instead of building a body with a null id.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, InviteUserRequestBodySerializer.INSTANCE.getDescriptor());
        }
        this.userId = userId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InviteUserRequestBody)) return false;
        InviteUserRequestBody o = (InviteUserRequestBody) other;
        return Checks.areEqual(this.userId, o.userId);
    }

    @Override
    public final int hashCode() {
        // Objects.hash of one value gives 31 plus that value's hash, or 31 for a null id. This
        // matches equals, which compares only userId.
        return java.util.Objects.hash(this.userId);
    }

    @Override
    public final String toString() {
        return "InviteUserRequestBody(" + "userId=" + this.userId + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return InviteUserRequestBodySerializer.INSTANCE;
        }
    }
}
