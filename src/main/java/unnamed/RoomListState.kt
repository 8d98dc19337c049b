package unnamed

/**
 * The chat list as the container publishes it (Session.roomListState) and the chats screen shows
 * it: loading until the first sync of the signed-in account, empty when that sync found no chat
 * and no invitation, else the invitations (newest first) and the chats (newest item first).
 */
interface RoomListState

object RoomListLoading : RoomListState

object RoomListEmpty : RoomListState

/** One joined or left chat of the list (a row of `chats`). */
data class ChatRoom(
    @JvmField val id: String,
    @JvmField val name: String?,
    @JvmField val kind: String,
    @JvmField val isJoined: Boolean,
    @JvmField val avatarUrl: String?,
    @JvmField val directPeerUserId: String?,
    @JvmField val unreadCount: Int,
    @JvmField val newestItemAtMs: Long?,
    @JvmField val newestItemPreviewType: String?,
    @JvmField val newestItemBody: String?,
    @JvmField val newestItemSenderId: String?
) {
    companion object {
        @JvmStatic
        fun from(chat: ChatEntity): ChatRoom = ChatRoom(
            chat.chatId, chat.displayTitle ?: chat.explicitName, chat.kind, chat.membership == "join",
            chat.avatarUrl, chat.directPeerUserId, chat.unreadCount, chat.newestItemAtMs,
            chat.newestItemPreviewType, chat.newestItemBody, chat.newestItemSenderId
        )
    }
}

/** One pending invitation of the list (a row of `invitations`). */
data class ChatListItem(
    @JvmField val id: String,
    @JvmField val kind: String,
    @JvmField val inviterUserId: String?,
    @JvmField val inviterDisplayName: String?,
    @JvmField val groupName: String?,
    @JvmField val avatarUrl: String?
) {
    companion object {
        @JvmStatic
        fun from(invite: InvitationEntity): ChatListItem = ChatListItem(
            invite.chatId, invite.kind, invite.inviterUserId, invite.inviterDisplayName, invite.groupName,
            invite.avatarUrl
        )
    }
}
