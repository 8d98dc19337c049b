/*
 * A list row pairing a chat entry with its invite state, with a key derived from the entry id and
 * value equality over the entry and the state.
 */
package unnamed;

public final class ChatItemRow implements ChatRow {
    public final InviteState busyAction;
    public final ChatListItem entry;
    public final String key;

    @Override
    public final String getKey() {
        return this.key;
    }

    public ChatItemRow(ChatListItem chatSummary, InviteState selectionStatus) {
        this.entry = chatSummary;
        this.busyAction = selectionStatus;
        // The key depends only on the entry id, so a row keeps the same key when its invite state
        // changes; e.g. an id of 42 gives "invite:42".
        this.key = "invite:" + chatSummary.id;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ChatItemRow) {
                ChatItemRow invitation = (ChatItemRow) other;
                // busyAction is compared with != (by reference), and the key field is neither
                // compared nor hashed.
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
