package unnamed

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** One m.annotation on an event: the reaction event's id, its sender and its key. */
data class ReactionEvent(val eventId: String, val sender: String, val key: String, val normalizedKey: String)

/** A message's content, by msgtype. */
sealed class MessageBody
data class TextBody(val body: String) : MessageBody()
data class EmoteBody(val body: String) : MessageBody()
data class VoiceBody(val url: String?, val body: String) : MessageBody()
data class ImageBody(val url: String?, val body: String) : MessageBody()
data class FileBody(val url: String?, val body: String) : MessageBody()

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
        val edit = replacement ?: edits.lastOrNull {
            it.relatesToType == "m.replace" && it.relatesToEventId == event.eventId && it.sender == event.sender &&
                it.redactedByEventId == null
        }
        val content = edit?.let { parseObject(it.contentJson)?.get("m.new_content") as? JsonObject }
            ?: parseObject(event.contentJson) ?: return null
        val body = string(content, "body") ?: fallbackBody
        val url = string(content, "url")
        val message = when (string(content, "msgtype")) {
            "m.text" -> TextBody(body)
            "m.emote" -> EmoteBody(body)
            "m.audio" -> VoiceBody(url, body)
            "m.image" -> ImageBody(url, body)
            "m.file" -> FileBody(url, body)
            else -> return null
        }
        return ParsedMessage(event, message)
    }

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

    private fun parseObject(json: String): JsonObject? =
        runCatching { JsonConfig.json.parseToJsonElement(json) as? JsonObject }.getOrNull()

    private fun string(obj: JsonObject, name: String): String? = (obj[name] as? JsonPrimitive)?.takeIf { it.isString }?.content
}
