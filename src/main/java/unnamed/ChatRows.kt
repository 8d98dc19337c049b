package unnamed

/** A row of the chats list: an invitation first, then the chats. */
sealed interface ChatRow

/** An invitation with its answer in progress, if any. */
data class ChatItemRow(@JvmField val invite: ChatListItem, @JvmField val state: InviteState) : ChatRow

/** A chat, and whether a group call runs in it. */
data class ActiveChatRow(@JvmField val room: ChatRoom, @JvmField val inCall: Boolean) : ChatRow
