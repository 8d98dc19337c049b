/*
 * An immutable value describing a voice message: its duration, whether the current user sent it,
 * the sender's first name and its outgoing state. Equality compares all four fields, treating the
 * name as nullable and comparing the state by identity. hashCode combines the same fields, so
 * equal values hash alike.
 */
package unnamed;

public final class VoiceInfo implements PhotoMessageBase {
    public final long durationMs;
    public final boolean fromSelf;
    public final String senderFirstName;
    public final OutgoingState outgoingState;

    public VoiceInfo(long j, boolean z, String str, OutgoingState outgoingState) {
        this.durationMs = j;
        this.fromSelf = z;
        this.senderFirstName = str;
        this.outgoingState = outgoingState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VoiceInfo) {
                VoiceInfo voiceInfo = (VoiceInfo) obj;
                if (this.durationMs == voiceInfo.durationMs && this.fromSelf == voiceInfo.fromSelf && Intrinsics.areEqual(this.senderFirstName, voiceInfo.senderFirstName) && this.outgoingState == voiceInfo.outgoingState) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the duration hash and fromSelf with multiplier 31, then adds the name hash (0 when
        // null) and the state hash in the same way.
        int combineHash = Strings.combineHash(Long.hashCode(this.durationMs) * 31, 31, this.fromSelf);
        String str = this.senderFirstName;
        return this.outgoingState.hashCode() + ((combineHash + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "Voice(durationMs=" + this.durationMs + ", fromSelf=" + this.fromSelf + ", senderFirstName=" + this.senderFirstName + ", outgoingState=" + this.outgoingState + ")";
    }
}
