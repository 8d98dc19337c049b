/*
 * Record of how a call ended: the CallEndReason, the chat id and the group name, with value
 * equality over all three.
 */
package unnamed;

public final class CallEndEntry {
    public final String chatId;
    public final String groupName;
    public final CallEndReason reason;

    public CallEndEntry(CallEndReason callEndReason, String str, String str2) {
        // Rejects a null groupName up front with a NullPointerException, since hashCode and
        // toString dereference it.
        str2.getClass();
        this.reason = callEndReason;
        this.chatId = str;
        this.groupName = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallEndEntry)) {
            return false;
        }
        CallEndEntry callEndEntry = (CallEndEntry) obj;
        // reason is compared by identity, and chatId is dereferenced directly.
        return this.reason == callEndEntry.reason && this.chatId.equals(callEndEntry.chatId) && Checks.areEqual(this.groupName, callEndEntry.groupName);
    }

    @Override
    public final int hashCode() {
        // Combines reason and chatId through HashUtils.combineString with 31, then adds
        // groupName's hash last.
        return this.groupName.hashCode() + Strings.combineString(this.reason.hashCode() * 31, 31, this.chatId);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CallEndEntry(reason=");
        sb.append(this.reason);
        sb.append(", chatId=");
        sb.append(this.chatId);
        sb.append(", groupName=");
        return Strings.appendWithSuffix(sb, this.groupName, ")");
    }
}
