/*
 * Holds the event id a send returns. It is built either directly or, through the seen-bit
 * constructor, by SendMessageResponseSerializer. equals, hashCode and toString all use that one
 * field.
 */
package unnamed;

import kotlinx.serialization.internal.PluginExceptionsKt;
public final class SendMessageResponse {
    public static final ModelSerializerHolder Companion = new ModelSerializerHolder();
    public final String eventId;

    public SendMessageResponse(String eventId) {
        this.eventId = eventId;
    }

    /** Deserialization constructor: bit i of seen says element i was read. */
    public SendMessageResponse(int seen, String eventId) {
        // Element 0 is required; seen 0 throws the missing-field exception before any field is
        // set.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, SendMessageResponseSerializer.INSTANCE.getDescriptor());
        }
        this.eventId = eventId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SendMessageResponse)) return false;
        SendMessageResponse o = (SendMessageResponse) other;
        return Checks.areEqual(this.eventId, o.eventId);
    }

    @Override
    public final int hashCode() {
        // With one value, Objects.hash gives 31 plus that value's hash, or 31 for null.
        return java.util.Objects.hash(this.eventId);
    }

    @Override
    public final String toString() {
        return "SendMessageResponse(" + "eventId=" + this.eventId + ")";
    }
}
