/*
 * Carries a single display name as a kotlinx.serialization request body, with equality, hashing
 * and text all based on that one field. The generated serializer is reached through
 * Companion.serializer() and builds instances with the two-argument constructor, which refuses
 * input where the name element was not read.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
public final class SetDisplayNameRequestBody {
    public static final Companion Companion = new Companion();
    public final String displayName;

    public SetDisplayNameRequestBody(String displayName) {
        this.displayName = displayName;
    }

    /** Deserialization constructor: bit i of seen says element i was read. */
    public SetDisplayNameRequestBody(int seen, String displayName) {
        // Bit 0 is displayName, so for example seen = 0 means the name never appeared and the
        // missing-field exception is thrown with expected mask 1 before the field is assigned.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, SetDisplayNameBodySerializer.INSTANCE.getDescriptor());
        }
        this.displayName = displayName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SetDisplayNameRequestBody)) return false;
        SetDisplayNameRequestBody o = (SetDisplayNameRequestBody) other;
        return Checks.areEqual(this.displayName, o.displayName);
    }

    @Override
    public final int hashCode() {
        // Hashes only the name, matching equals; a null name still hashes without failing.
        return java.util.Objects.hash(this.displayName);
    }

    @Override
    public final String toString() {
        return "SetDisplayNameRequestBody(" + "displayName=" + this.displayName + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return SetDisplayNameBodySerializer.INSTANCE;
        }
    }
}
