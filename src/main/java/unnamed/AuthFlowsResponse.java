/*
 * Holds the server's auth-flow answer, a list of flows and a session string, either of which may
 * be null. AuthFlowsResponseSerializer builds it through the seen-mask constructor and reads its
 * two fields back when encoding; equality, hashing and toString all cover both fields.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
public final class AuthFlowsResponse {
    public static final Companion Companion = new Companion();
    public final java.util.List flows;
    public final String session;

    public AuthFlowsResponse(java.util.List flows, String session) {
        this.flows = flows;
        this.session = session;
    }

    /** Deserialization constructor: bit i of seen says element i was read. */
    public AuthFlowsResponse(int seen, java.util.List flows, String session) {
        // A clear bit discards the passed argument and leaves the field null; for example seen 2
        // keeps session but sets flows to null.
        this.flows = (seen & 1) == 0 ? null : flows;
        this.session = (seen & 2) == 0 ? null : session;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AuthFlowsResponse)) return false;
        AuthFlowsResponse o = (AuthFlowsResponse) other;
        return Checks.areEqual(this.flows, o.flows) && Checks.areEqual(this.session, o.session);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.flows, this.session);
    }

    @Override
    public final String toString() {
        return "AuthFlowsResponse(" + "flows=" + this.flows + ", " + "session=" + this.session + ")";
    }

    public static final class Companion {
        /**
         * Returns the one shared serializer, so every caller works against the same descriptor.
         */
        public final KSerializer serializer() {
            return AuthFlowsResponseSerializer.INSTANCE;
        }
    }
}
