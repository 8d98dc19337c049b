/*
 * Loaded room list state, holding a list of chats and a list of invitations, with value equality
 * and hashing over both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RoomListLoaded implements RoomListState {
    public final List chats;
    public final ArrayList invitations;

    public RoomListLoaded(List chats, ArrayList invitations) {
        this.chats = chats;
        this.invitations = invitations;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoomListLoaded)) {
            return false;
        }
        RoomListLoaded populated = (RoomListLoaded) obj;
        return this.chats.equals(populated.chats) && this.invitations.equals(populated.invitations);
    }

    /**
     * Equals chats.hashCode() * 31 + invitations.hashCode(). Neither list is null-checked, so both
     * must be non-null.
     */
    public int hashCode() {
        return this.invitations.hashCode() + (this.chats.hashCode() * 31);
    }

    public String toString() {
        return "Populated(chats=" + this.chats + ", invitations=" + this.invitations + ")";
    }
}
