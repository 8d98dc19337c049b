package unnamed

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** One m.annotation on an event: the reaction event's id, its sender and its key. */
data class ReactionEvent(val eventId: String, val sender: String, val key: String, val normalizedKey: String)

/** A message's content, by msgtype. */
interface MessageBody
data class EmoteBody(val body: String) : MessageBody
data class VoiceBody(val url: String?, val body: String, @JvmField val voice: TimelineVoiceBody) : MessageBody
data class ImageBody(val url: String?, val body: String, @JvmField val image: ImageItem) : MessageBody
data class FileBody(val url: String?, val body: String, @JvmField val file: FileItem) : MessageBody
data class VideoBody(val url: String?, val body: String, @JvmField val file: FileItem) : MessageBody
/** A message that was deleted (redacted). */
object DeletedBody : MessageBody
/** A message of a kind the app cannot show. */
object UnsupportedBody : MessageBody

/** An event's message content, after its latest edit. */
data class ParsedMessage(val event: ChatEventEntity, val content: MessageBody)

/** How stored events become what the timeline shows. */
object TimelineRules {
    /** Messages can be reacted to; state events, edits and other event types cannot. */
    fun isReactable(event: ChatEventEntity): Boolean =
        event.type == "m.room.message" && event.stateKey == null && event.relatesToType != "m.replace"

    /**
     * The content of a message event: the m.new_content of replacement when given, else of the
     * latest of edits (m.replace events of the same sender for this event), else its own.
     * fallbackBody stands for a missing body. Null for events that are not messages the app
     * shows (text, emote, audio, image, file).
     */
    fun parseContent(
        event: ChatEventEntity, fallbackBody: String, replacement: ChatEventEntity?, edits: List<ChatEventEntity>
    ): ParsedMessage? {
        if (event.type != "m.room.message") {
            return null
        }
        val content = contentOf(event, replacement, edits) ?: return null
        val body = string(content, "body") ?: fallbackBody
        val url = string(content, "url")
        val info = content["info"] as? JsonObject
        val message = when (string(content, "msgtype")) {
            "m.text" -> PlainText(body)
            "m.emote" -> EmoteBody(body)
            // A voice message carries the msc3245 voice key (AppScopes.parseAudioContent); another
            // m.audio shows as a file. A file or video without a url that parses is not shown.
            "m.audio" -> AppScopes.parseAudioContent(content)?.let { VoiceBody(url, body, voiceOf(it, info)) }
                ?: FileBody(url, body, fileOf(AppScopes.parseFileContent(content) ?: return null))
            "m.image" -> ImageBody(url, body, imageOf(AppScopes.parseImageContent(content)))
            "m.file" -> FileBody(url, body, fileOf(AppScopes.parseFileContent(content) ?: return null))
            "m.video" -> VideoBody(url, body, fileOf(AppScopes.parseFileContent(content) ?: return null))
            else -> return null
        }
        return ParsedMessage(event, message)
    }

    /** The content a message shows: the latest edit's m.new_content (or the replacement's), else its own. */
    fun contentOf(event: ChatEventEntity, replacement: ChatEventEntity?, edits: List<ChatEventEntity>): JsonObject? {
        val edit = replacement ?: edits.lastOrNull {
            it.relatesToType == "m.replace" && it.relatesToEventId == event.eventId && it.sender == event.sender &&
                it.redactedByEventId == null
        }
        return edit?.let { parseObject(it.contentJson)?.get("m.new_content") as? JsonObject } ?: parseObject(event.contentJson)
    }

    /** The event a message answers (its m.relates_to "m.in_reply_to" event_id), if any. */
    fun replyTargetOf(event: ChatEventEntity): String? {
        val relation = parseObject(event.contentJson)?.get("m.relates_to") as? JsonObject ?: return null
        return (relation["m.in_reply_to"] as? JsonObject)?.let { string(it, "event_id") }
    }

    /** A voice message's row data from its parsed metadata and info's mimetype; not downloaded yet. */
    fun voiceOf(meta: ParsedVoiceMetadata?, info: JsonObject?): TimelineVoiceBody =
        TimelineVoiceBody(meta?.mxcUrl ?: "", meta?.durationMs ?: 0L, meta?.statedSizeBytes, DownloadState4.NOT_DOWNLOADED, 0f, null,
            info?.let { string(it, "mimetype") })

    /**
     * A photo's row data from its parsed content (AppScopes.parseImageContent): the stated size and
     * sides, the thumbnail's sides for display. Without a url that parses there is nothing to load.
     */
    fun imageOf(photo: ParsedPhotoMetadata?): ImageItem = ImageItem(
        if (photo != null) ThumbnailState.NOT_LOADED_ELIGIBLE else ThumbnailState.NO_THUMBNAIL_OR_UNAVAILABLE,
        photo?.statedSizeBytes, photo?.thumbnailWidth, photo?.thumbnailHeight, photo?.width, photo?.height,
        null, null, null, false
    )

    /** A file's (or video's) row data from its parsed content (AppScopes.parseFileContent); not downloaded yet. */
    fun fileOf(file: FileInfo): FileItem =
        FileItem(file.name, file.isVideo, file.sizeBytes, null, file.durationMs, DownloadState2.NOT_DOWNLOADED, 0L, null)

    /**
     * The reactions of a chat by the event they annotate, in timeline order. Reactions that are
     * redacted (marked so, or named by one of redactions) are left out, and so is a sender's
     * repeat of a key on the same event. userId is the reader; grouping is the same for all.
     */
    fun groupReactions(
        userId: String, annotations: List<*>, redactions: List<*>
    ): Map<String, List<ReactionEvent>> {
        val redacted = HashSet<String>()
        for (item in redactions) {
            val redaction = item as ChatEventEntity
            (redaction.relatesToEventId ?: parseObject(redaction.contentJson)?.let { string(it, "redacts") })
                ?.let { redacted.add(it) }
        }
        val byEvent = LinkedHashMap<String, MutableList<ReactionEvent>>()
        for (item in annotations) {
            val event = item as ChatEventEntity
            if (event.redactedByEventId != null || event.eventId in redacted) {
                continue
            }
            val relation = parseObject(event.contentJson)?.get("m.relates_to") as? JsonObject ?: continue
            val target = string(relation, "event_id")
            val key = string(relation, "key")
            if (string(relation, "rel_type") != "m.annotation" || target == null || key == null) {
                continue
            }
            val normalized = EmojiNormalizer.normalize(key)
            if (normalized.isEmpty()) {
                continue
            }
            val list = byEvent.getOrPut(target) { ArrayList() }
            if (list.none { it.sender == event.sender && it.normalizedKey == normalized }) {
                list.add(ReactionEvent(event.eventId, event.sender, key, normalized))
            }
        }
        return byEvent
    }

    /**
     * The reactions with the user's unsent change applied: an Add stands as a reaction of the
     * user (unless one with its key is there), a Remove drops the user's reactions with its key.
     */
    fun applyPending(reactions: List<ReactionEvent>, userId: String, pending: PendingReaction?): List<ReactionEvent> =
        when (pending) {
            null -> reactions
            is PendingReaction.Add -> {
                val normalized = EmojiNormalizer.normalize(pending.emoji)
                if (reactions.any { it.sender == userId && it.normalizedKey == normalized }) {
                    reactions
                } else {
                    reactions + ReactionEvent("pending:" + pending.id, userId, pending.emoji, normalized)
                }
            }
            is PendingReaction.Remove -> reactions.filterNot { it.sender == userId && it.normalizedKey == pending.key }
        }

    /**
     * One chip for each normalized key, in order of first appearance: the first reaction's key,
     * the number of senders, and whether the user is one of them.
     */
    fun summarize(userId: String, reactions: List<ReactionEvent>): List<TimelineReactionChip> =
        reactions.groupBy { it.normalizedKey }.values.map { group ->
            TimelineReactionChip(group.first().key, group.map { it.sender }.distinct().size, group.any { it.sender == userId })
        }

    /** A JSON text as an object, or null when it is not one. Notices read their contents through it too. */
    fun parseObject(json: String): JsonObject? =
        runCatching { JsonConfig.json.parseToJsonElement(json) as? JsonObject }.getOrNull()

    /** The string under name, or null (a number is not one). */
    fun string(obj: JsonObject, name: String): String? = (obj[name] as? JsonPrimitive)?.takeIf { it.isString }?.content
}
