/*
 * Immutable snapshot of one chat screen: identity, title and avatar key, an optional subtitle, the
 * item list, paging flags, a count of items that arrived while scrolled up, membership state and
 * permissions. copy$default builds a changed copy in which only the item list, the loading flag
 * and the arrival count can differ, each chosen by a bit in a mask. equals and hashCode cover all
 * twelve fields, so snapshots compare by value.
 */
package unnamed;

import java.util.List;

public final class ChatSummary {
    public final String chatId;
    public final ChatType kind;
    public final String title;
    public final String avatarKey;
    public final SubtitleSource subtitle;
    public final List items;
    public final boolean isLoadingOlder;
    public final boolean hasMoreOlder;
    public final int arrivedWhileScrolledUp;
    public final boolean isJoined;
    public final boolean isDirectPeerLeft;
    public final ChatPermissions permissions;

    /**
     * Only chatId, title and avatarKey are checked here, since getClass() throws on null. subtitle
     * may be null. items and permissions are dereferenced later by equals and hashCode, so they
     * must not be null.
     */
    public ChatSummary(String chatId, ChatType kind, String title, String avatarKey, SubtitleSource subtitle, List list, boolean z, boolean z2, int i, boolean z3, boolean z4, ChatPermissions permissions) {
        chatId.getClass();
        title.getClass();
        avatarKey.getClass();
        this.chatId = chatId;
        this.kind = kind;
        this.title = title;
        this.avatarKey = avatarKey;
        this.subtitle = subtitle;
        this.items = list;
        this.isLoadingOlder = z;
        this.hasMoreOlder = z2;
        this.arrivedWhileScrolledUp = i;
        this.isJoined = z3;
        this.isDirectPeerLeft = z4;
        this.permissions = permissions;
    }

    /**
     * A set bit in i2 keeps the old value and a clear bit takes the argument: 0x20 for items, 0x40
     * for isLoadingOlder and 0x100 for arrivedWhileScrolledUp, matching those fields' positions 5,
     * 6 and 8 in the constructor. Example: i2 = 0x20 | 0x100 keeps items and the count and takes
     * z2 as the new isLoadingOlder. Every other field is always copied unchanged.
     */
    public static ChatSummary copy$default(ChatSummary chatScreenState, List list, boolean z2, int i, int i2) {
        String chatId = chatScreenState.chatId;
        ChatType kind = chatScreenState.kind;
        String title = chatScreenState.title;
        String avatarKey = chatScreenState.avatarKey;
        SubtitleSource subtitle = chatScreenState.subtitle;
        List items = (i2 & 0x20) != 0 ? chatScreenState.items : list;
        boolean isLoadingOlder = (i2 & 0x40) != 0 ? chatScreenState.isLoadingOlder : z2;
        boolean hasMoreOlder = chatScreenState.hasMoreOlder;
        int arrivedWhileScrolledUp = (i2 & 0x100) != 0 ? chatScreenState.arrivedWhileScrolledUp : i;
        boolean isJoined = chatScreenState.isJoined;
        boolean isDirectPeerLeft = chatScreenState.isDirectPeerLeft;
        ChatPermissions permissions = chatScreenState.permissions;
        chatId.getClass();
        title.getClass();
        avatarKey.getClass();
        return new ChatSummary(chatId, kind, title, avatarKey, subtitle, items, isLoadingOlder, hasMoreOlder, arrivedWhileScrolledUp, isJoined, isDirectPeerLeft, permissions);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatSummary)) {
            return false;
        }
        ChatSummary that = (ChatSummary) other;
        // kind is compared with ==, by identity. subtitle goes through the null-tolerant check,
        // while items and permissions use their own equals.
        if (Checks.areEqual(this.chatId, that.chatId) && this.kind == that.kind && Checks.areEqual(this.title, that.title) && Checks.areEqual(this.avatarKey, that.avatarKey) && Checks.areEqual(this.subtitle, that.subtitle) && this.items.equals(that.items) && this.isLoadingOlder == that.isLoadingOlder && this.hasMoreOlder == that.hasMoreOlder && this.arrivedWhileScrolledUp == that.arrivedWhileScrolledUp && this.isJoined == that.isJoined && this.isDirectPeerLeft == that.isDirectPeerLeft && this.permissions.equals(that.permissions)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Builds the hash as a multiply-by-31 chain over the fields in constructor order. A null
        // subtitle contributes 0, and permissions is added last without a final multiply.
        int result = this.chatId.hashCode() * 31;
        int result2 = Strings.combineString(Strings.combineString((this.kind.hashCode() + result) * 31, 31, this.title), 31, this.avatarKey);
        SubtitleSource subtitle = this.subtitle;
        int result3 = (result2 + (subtitle == null ? 0 : subtitle.hashCode())) * 31;
        int result4 = Strings.combineBoolean(Strings.combineBoolean((this.items.hashCode() + result3) * 31, 31, this.isLoadingOlder), 31, this.hasMoreOlder);
        int result5 = Strings.combineBoolean(Strings.combineBoolean(Strings.combineInt(this.arrivedWhileScrolledUp, result4, 31), 31, this.isJoined), 31, this.isDirectPeerLeft);
        return this.permissions.hashCode() + result5;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChatScreenState(chatId=");
        sb.append(this.chatId);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", title=");
        sb.append(this.title).append(", avatarKey=").append(this.avatarKey).append(", subtitle=");
        return sb.append(this.subtitle).append(", items=").append(this.items).append(", isLoadingOlder=").append(this.isLoadingOlder).append(", hasMoreOlder=").append(this.hasMoreOlder).append(", arrivedWhileScrolledUp=").append(this.arrivedWhileScrolledUp).append(", isJoined=").append(this.isJoined).append(", isDirectPeerLeft=").append(this.isDirectPeerLeft).append(", permissions=").append(this.permissions).append(")").toString();
    }
}
