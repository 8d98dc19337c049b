package unnamed

/**
 * One open chat as the conversation screen shows it (the container's timeline state): the header
 * (title, avatar, subtitle), whether the account is still in it, what it may do there, and the
 * timeline rows. unreadCount counts the rows that arrived below while the reader was scrolled up;
 * hasOlder tells that the server holds older messages than the rows (the chat loads them at the top).
 */
data class ChatSummary(
    @JvmField val roomId: String,
    @JvmField val title: String,
    @JvmField val avatarUrl: String?,
    @JvmField val type: ChatType,
    @JvmField val joined: Boolean,
    @JvmField val left: Boolean,
    @JvmField val subtitle: SubtitleSource?,
    @JvmField val permissions: ChatPermissions,
    @JvmField val items: List<TimelineItemBase>,
    @JvmField val unreadCount: Int,
    @JvmField val isLoadingOlder: Boolean,
    @JvmField val hasOlder: Boolean
)

/** What the header shows under the title. */
sealed class SubtitleSource
data class TextSubtitle(@JvmField val text: String) : SubtitleSource()
data class MemberCount(@JvmField val total: Int, @JvmField val invited: Int) : SubtitleSource()
object NotInGroup : SubtitleSource()

/** One timeline row; the key stays the same across rebuilds, so the list can be diffed. */
sealed class TimelineItemBase {
    abstract fun getKey(): String
}

/** The head row while older messages load. */
object LoadingOlder : TimelineItemBase() {
    override fun getKey(): String = "loading_older"
}

/** The start of a calendar day (in the device's zone) before its first row. */
data class DateSeparator(@JvmField val timestamp: Long, @JvmField val day: Long) : TimelineItemBase() {
    override fun getKey(): String = "date_$day"
}

/** A state change in the chat (membership, name, settings): its event as stored, and the line it shows. */
data class SystemMessage(
    @JvmField val event: ChatEventEntity, @JvmField val notice: HistoryVisibilityChange, @JvmField val index: Int
) : TimelineItemBase() {
    // A power-levels change can make several lines; the first keeps the event id as its key.
    override fun getKey(): String = if (index == 0) event.eventId else event.eventId + "#" + index
}

/** Marks where the unread messages start, and how many there are. */
data class NewMessageMarker(@JvmField val eventId: String, @JvmField val unreadCount: Int) : TimelineItemBase() {
    override fun getKey(): String = "new_messages"
}

/** Where an outgoing message is: queued, failed, or on the server. */
// The row binds by ordinal: SENT, PENDING, FAILED in this order.
enum class DeliveryStatus { SENT, PENDING, FAILED }

/**
 * A message row: a stored event (status SENT; eventId set) or a queued one (localId set, and
 * eventId once the server confirmed it). receipts holds the users other than the sender who read
 * up to it. blocks is the formatted text (empty: content's plain text shows), replyQuote the box of
 * the message it answers, senderKey picks the sender name's colour, showSender tells whether the
 * name heads the bubble, retryInfo is the local id a failed or waiting message is retried by.
 */
data class ChatMessage(
    @JvmField val id: String,
    @JvmField val eventId: String?,
    @JvmField val localId: String?,
    @JvmField val senderId: String,
    @JvmField val senderName: String,
    @JvmField val outgoing: Boolean,
    @JvmField val timestampMs: Long,
    @JvmField val content: MessageBody,
    @JvmField val status: DeliveryStatus,
    @JvmField val replyToEventId: String?,
    @JvmField val reactions: List<TimelineReactionChip>,
    @JvmField val receipts: List<String>,
    @JvmField val blocks: List<RichTextBlock>,
    @JvmField val replyQuote: TimelineReplyQuote?,
    @JvmField val senderKey: String,
    @JvmField val showSender: Boolean,
    @JvmField val retryInfo: String?,
    @JvmField val edited: Boolean,
    @JvmField val showStatusIcon: Boolean
) : TimelineItemBase() {
    override fun getKey(): String = id

    /** The links of the formatted text, in order (the message sheet offers to open each). */
    val links: List<Link> get() = blocks.flatMap { it.spans }.filterIsInstance<Link>()
}
