/*
 * Immutable record of a missed call: the call id, the chat id and the user it came from, with
 * value equality over all three.
 */
package unnamed;

public final class MissedCallEvent implements MissedCallBase {
    public final String byUserId;
    public final String callId;
    public final String chatId;

    public MissedCallEvent(String str, String str2, String str3) {
        this.callId = str;
        this.chatId = str2;
        this.byUserId = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MissedCallEvent)) {
            return false;
        }
        MissedCallEvent missedCallEvent = (MissedCallEvent) obj;
        // All three ids must be non-null, because each one is dereferenced directly.
        return this.callId.equals(missedCallEvent.callId) && this.chatId.equals(missedCallEvent.chatId) && this.byUserId.equals(missedCallEvent.byUserId);
    }

    @Override
    public final int hashCode() {
        // Mixes callId times 31 with chatId through HashUtils.combineString, then adds byUserId's
        // hash last.
        return this.byUserId.hashCode() + HashUtils.combineString(this.callId.hashCode() * 31, 31, this.chatId);
    }

    @Override
    public final String toString() {
        return HashUtils.finishFields(HashUtils.beginFields("Missed(callId=", this.callId, ", chatId=", this.chatId, ", byUserId="), this.byUserId, ")");
    }
}
