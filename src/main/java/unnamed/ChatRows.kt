package unnamed

/** A row of the chats list: an invitation first, then the chats; the key tells the rows apart. */
interface ChatRow {
    fun getKey(): String
}

/** A chat, and whether a group call runs in it. */
data class ActiveChatRow(@JvmField val room: ChatRoom, @JvmField val inCall: Boolean) : ChatRow {
    // Invitations and chats with the same room id stay apart.
    override fun getKey(): String = "chat:" + room.id
}
