package unnamed

/**
 * A call that rings or waits while another runs: its call and chat, who started it, the group and
 * admin names shown, and when it stops being offered (ms since the epoch). Stored in the
 * preferences by CallSessionManager kind 14.
 */
data class CallSession(
    @JvmField val expiresAtMs: Long,
    @JvmField val callId: String,
    @JvmField val chatId: String,
    @JvmField val byUserId: String,
    @JvmField val groupName: String,
    @JvmField val adminName: String
)
