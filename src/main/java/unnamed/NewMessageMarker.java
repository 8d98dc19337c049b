/*
 * Timeline item for the unread divider: every instance shares the fixed key "unread_divider",
 * while equality, hash and text form depend only on unreadCount.
 */
package unnamed;

/**
 * Timeline divider carrying the number of unread messages.
 */
public final class NewMessageMarker implements TimelineItemBase {
    @Override
    public final String getKey() {
        return "unread_divider";
    }

    public final int unreadCount;

    public NewMessageMarker(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NewMessageMarker)) return false;
        NewMessageMarker that = (NewMessageMarker) other;
        return this.unreadCount == that.unreadCount;
    }

    @Override
    public final int hashCode() {
        // Using the count itself as the hash keeps it consistent with equals, which compares
        // nothing but unreadCount.
        return unreadCount;
    }

    @Override
    public final String toString() {
        return "UnreadDivider(unreadCount=" + unreadCount + ')';
    }
}
