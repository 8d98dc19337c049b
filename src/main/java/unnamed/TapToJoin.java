/*
 * Immutable value describing a joinable call by call, chat and user ids plus expMs, with equality,
 * hashing and text all built from the four fields.
 */
package unnamed;

public final class TapToJoin implements MissedCallBase {

    public final String callId;
    public final String chatId;
    public final String byUserId;
    public final long expMs;

    public TapToJoin(long expMs, String callId, String chatId, String byUserId) {
        this.callId = callId;
        this.chatId = chatId;
        this.byUserId = byUserId;
        this.expMs = expMs;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof TapToJoin)) return false;
        TapToJoin other = (TapToJoin) object;
        // All three ids must be non-null, because equals and hashCode call methods on them without
        // checks.
        return callId.equals(other.callId) && chatId.equals(other.chatId)
                && byUserId.equals(other.byUserId) && expMs == other.expMs;
    }

    @Override
    public int hashCode() {
        int result = 31 * callId.hashCode();
        result = Outlines.hashStep(Outlines.hashStep(result, 31, chatId), 31, byUserId);
        // expMs enters the hash by addition, after the three string steps.
        return Long.hashCode(expMs) + result;
    }

    public String toString() {
        return Outlines.builder("TapToJoin(callId=", callId, ", chatId=", chatId, ", byUserId=")
                + byUserId + ", expMs=" + expMs + ")";
    }
}
