package unnamed

/** What the header shows under the title. */
interface SubtitleSource
data class TextSubtitle(@JvmField val text: String) : SubtitleSource
object NotInGroup : SubtitleSource

/** One timeline row; the key stays the same across rebuilds, so the list can be diffed. */
interface TimelineItemBase {
    fun getKey(): String
}

/** The start of a calendar day (in the device's zone) before its first row. */
data class DateSeparator(@JvmField val timestamp: Long, @JvmField val day: Long) : TimelineItemBase {
    override fun getKey(): String = "date_$day"
}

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
) : TimelineItemBase {
    override fun getKey(): String = id

    /** The links of the formatted text, in order (the message sheet offers to open each). */
    val links: List<Link> get() = blocks.flatMap { it.spans }.filterIsInstance<Link>()
}
