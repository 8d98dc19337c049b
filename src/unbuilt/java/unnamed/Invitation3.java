package unnamed;

/**
 * List item for a chat invite, paired with its busyAction.
 */
public final class Invitation3 implements MessageItem2 {
    public final SelectionStatus busyAction;
    public final ChatSummary entry;
    public final String key;

    @Override
    public final String getKey() {
        return this.key;
    }

    public Invitation3(ChatSummary chatSummary, SelectionStatus selectionStatus) {
        this.entry = chatSummary;
        this.busyAction = selectionStatus;
        // The key depends only on chatId. Items for the same chat share a key even when busyAction
        // differs; chat "abc" gives "invite:abc".
        this.key = "invite:" + chatSummary.chatId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Invitation3) {
                Invitation3 invitation = (Invitation3) other;
                if (!this.entry.equals(invitation.entry) || this.busyAction != invitation.busyAction) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.busyAction.hashCode() + (this.entry.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Invitation(entry=" + this.entry + ", busyAction=" + this.busyAction + ')';
    }
}
