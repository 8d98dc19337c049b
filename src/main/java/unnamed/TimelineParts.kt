package unnamed

/** A span of formatted text inside a RichTextBlock, offsets relative to the block's text. */
interface Span {
    val start: Int
    val end: Int
}

data class BoldSpan(override val start: Int, override val end: Int) : Span
data class ItalicSpan(override val start: Int, override val end: Int) : Span
data class StrikeSpan(override val start: Int, override val end: Int) : Span

/** How a formatted-text block starts: no marker, a bullet, or its number. */
enum class BlockKind { PARAGRAPH, BULLET_ITEM, NUMBERED_ITEM }

/** Who wrote the message a reply quotes: the reader, or someone by name. */
sealed class MessageSender
object SelfSender : MessageSender()
data class NamedSender(@JvmField val name: String) : MessageSender()

/** What the quote box shows of the quoted message. */
sealed class ContentKind
data class TextContent(@JvmField val text: String) : ContentKind()
object DeletedContent : ContentKind()
object PhotoContent : ContentKind()
data class VoiceContent(@JvmField val durationMs: Long) : ContentKind()
data class LabelContent(@JvmField val label: String) : ContentKind()
object VideoContent : ContentKind()
object UnsupportedContent : ContentKind()
/** The quoted message is not among the loaded events. */
object EarlierContent : ContentKind()

/**
 * A photo message's picture as the row shows it: the sizes the event states (info.w/h, and the
 * thumbnail's for display), the local copy when there is one, and where its thumbnail stands.
 */
data class ImageItem(
    @JvmField val thumbnailState: ThumbnailState,
    @JvmField val statedSizeBytes: Long?,
    @JvmField val displayWidth: Int?,
    @JvmField val displayHeight: Int?,
    @JvmField val width: Int?,
    @JvmField val height: Int?,
    @JvmField val naturalWidth: Int?,
    @JvmField val naturalHeight: Int?,
    @JvmField val localFilePath: String?,
    @JvmField val tagHidden: Boolean
)

/** A message's body as the timeline shows it (MessageBodyParser): its text, its blocks and their links. */
class ParsedBody(@JvmField val text: String, @JvmField val blocks: List<RichTextBlock>, @JvmField val links: List<MessageLink>)

/** One parsed block with the ranges of the block's links that have no URL it may open. */
class ParsedBlock(@JvmField val block: RichTextBlock, @JvmField val ranges: ArrayList<IntRange>)
