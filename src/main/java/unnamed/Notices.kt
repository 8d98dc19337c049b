package unnamed

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A system line of the timeline: what a state event changed, with the names it shows. */
interface HistoryVisibilityChange

data class InvitedByYouNotice(@JvmField val names: List<String>) : HistoryVisibilityChange
data class JoinedNotice(@JvmField val name: String, @JvmField val isYou: Boolean) : HistoryVisibilityChange
data class InvitationDeclinedNotice(@JvmField val name: String) : HistoryVisibilityChange
data class LeftNotice(@JvmField val name: String, @JvmField val isYou: Boolean) : HistoryVisibilityChange
data class GroupRenamedNotice(@JvmField val actorName: String, @JvmField val newName: String, @JvmField val byYou: Boolean) :
    HistoryVisibilityChange
data class DescriptionChangedNotice(@JvmField val actorName: String, @JvmField val byYou: Boolean) : HistoryVisibilityChange
data class PhotoChangedNotice(@JvmField val actorName: String, @JvmField val byYou: Boolean) : HistoryVisibilityChange
data class AdminMadeNotice(
    @JvmField val byYou: Boolean, @JvmField val isYou: Boolean, @JvmField val actorName: String, @JvmField val targetName: String
) : HistoryVisibilityChange
data class AdminRemovedNotice(
    @JvmField val byYou: Boolean, @JvmField val isYou: Boolean, @JvmField val actorName: String, @JvmField val targetName: String
) : HistoryVisibilityChange
data class AnnounceNotice(@JvmField val actorName: String, @JvmField val byYou: Boolean, @JvmField val enabled: Boolean) :
    HistoryVisibilityChange
data class DirectDeclinedNotice(@JvmField val name: String) : HistoryVisibilityChange

/**
 * The system lines one state event makes (most make one or none; a power-levels change one per
 * user whose role changed, plus the announcement mode). userId is the reader; creatorId and
 * createdAt come from the chat's m.room.create, so that the creator's setup right after creating
 * it is not reported; memberName maps a user id to the name the chat's members give them, if any.
 * A direct chat tells only the other person's membership: pendingInviteId is the invitation it
 * tells as pending (pendingInviteOf).
 */
fun noticesOf(
    event: ChatEventEntity, userId: String, creatorId: String?, createdAt: Long?, memberName: (String) -> String?,
    direct: Boolean, pendingInviteId: String?
): List<HistoryVisibilityChange> {
    val stateKey = event.stateKey ?: return emptyList()
    val content = TimelineRules.parseObject(event.contentJson) ?: JsonObject(emptyMap())
    val prev = event.prevContentJson?.let { TimelineRules.parseObject(it) }
    // A member event's person is named as the event names them (else as its previous content did)
    // where the members know no name, as for someone who left; else by their user id.
    val eventName = listOfNotNull(TimelineRules.string(content, "displayname"), prev?.let { TimelineRules.string(it, "displayname") })
        .firstOrNull { it.isNotBlank() }
    val nameOf = { id: String -> memberName(id) ?: eventName?.takeIf { id == stateKey } ?: id }
    if (direct) return directNotices(event, content, prev, userId, pendingInviteId, nameOf)
    val sender = event.sender
    val byYou = sender == userId
    fun setupByCreator() = prev == null && creatorId != null && createdAt != null && sender == creatorId &&
        Math.abs(event.originServerTs - createdAt) < 10000L
    return when (event.type) {
        "m.room.create" -> if (stateKey == "") listOf(CreatedEvent(nameOf(sender), byYou)) else emptyList()
        "m.room.avatar" -> if (stateKey != "" || setupByCreator()) emptyList() else listOf(PhotoChangedNotice(nameOf(sender), byYou))
        "m.room.topic" -> if (stateKey != "" || setupByCreator()) emptyList() else listOf(DescriptionChangedNotice(nameOf(sender), byYou))
        "m.room.name" -> {
            val name = TimelineRules.string(content, "name")?.takeIf { it.isNotBlank() }
            if (stateKey != "" || prev == null || name == null || name == TimelineRules.string(prev, "name")) emptyList()
            else listOf(GroupRenamedNotice(nameOf(sender), name, byYou))
        }
        "m.room.member" -> memberNotices(content, prev, stateKey, sender, userId, creatorId, nameOf)
        "m.room.power_levels" -> if (stateKey != "" || prev == null) emptyList() else powerNotices(prev, content, sender, userId, nameOf)
        "m.room.history_visibility" -> {
            val visibility = TimelineRules.string(content, "history_visibility")
            if (stateKey != "" || prev == null || visibility == null || visibility == TimelineRules.string(prev, "history_visibility") ||
                (visibility != "shared" && visibility != "joined")
            ) emptyList()
            else listOf(HistoryVisibilityChangedEvent(nameOf(sender), byYou, visibility == "shared"))
        }
        else -> emptyList()
    }
}

/**
 * A direct chat's line for the other person's membership: the pending invitation (with their first
 * name: their name up to its first space), declined (a leave after an invitation) or left (after a join).
 */
private fun directNotices(
    event: ChatEventEntity, content: JsonObject, prev: JsonObject?, userId: String, pendingInviteId: String?,
    nameOf: (String) -> String
): List<HistoryVisibilityChange> {
    val target = event.stateKey
    if (event.type != "m.room.member" || target == null || target == userId) return emptyList()
    val was = prev?.let { TimelineRules.string(it, "membership") }
    val notice: HistoryVisibilityChange? = when (TimelineRules.string(content, "membership")) {
        "invite" -> if (event.eventId == pendingInviteId) {
            nameOf(target).let { DirectPendingNotice(it, it.trim().takeWhile { c -> !c.isWhitespace() }) }
        } else null
        "leave" -> when (was) {
            "invite" -> DirectDeclinedNotice(nameOf(target))
            "join" -> DirectLeft(nameOf(target))
            else -> null
        }
        else -> null
    }
    return listOfNotNull(notice)
}

/** The direct chat's invitation told as pending: the newest one of the other person. */
fun pendingInviteOf(events: List<ChatEventEntity>, userId: String): String? = events.lastOrNull {
    it.type == "m.room.member" && it.stateKey != null && it.stateKey != userId &&
        TimelineRules.parseObject(it.contentJson)?.let { content -> TimelineRules.string(content, "membership") } == "invite"
}?.eventId

private fun memberNotices(
    content: JsonObject, prev: JsonObject?, target: String, sender: String, userId: String, creatorId: String?,
    nameOf: (String) -> String
): List<HistoryVisibilityChange> {
    val was = prev?.let { TimelineRules.string(it, "membership") }
    val notice: HistoryVisibilityChange? = when (TimelineRules.string(content, "membership")) {
        "invite" -> when {
            was == "invite" -> null
            sender == userId -> InvitedByYouNotice(listOf(nameOf(target)))
            else -> Invitation2(nameOf(sender), nameOf(target), target == userId)
        }
        // A ban counts only for a member someone else removed.
        "ban" -> if (was == "join" && sender != target) {
            RemovedNotice(sender == userId, target == userId, nameOf(sender), nameOf(target))
        } else null
        // A repeated join, and the creator's first one, say nothing.
        "join" -> if (was != "join" && (prev != null || target != creatorId)) JoinedNotice(nameOf(target), target == userId) else null
        "leave" -> when {
            was == "invite" && sender == target -> InvitationDeclinedNotice(nameOf(target))
            was == "invite" -> InvitationCancelledNotice(nameOf(sender), nameOf(target), sender == userId)
            was == "ban" -> null
            sender == target -> LeftNotice(nameOf(target), target == userId)
            else -> RemovedNotice(sender == userId, target == userId, nameOf(sender), nameOf(target))
        }
        else -> null
    }
    return listOfNotNull(notice)
}

/**
 * Users whose level crossed 100 upwards (owner), or 50 either way below 100 (admin made or
 * removed), then the announcement mode when events_default crossed 50.
 */
private fun powerNotices(
    prev: JsonObject, content: JsonObject, sender: String, userId: String, nameOf: (String) -> String
): List<HistoryVisibilityChange> {
    val notices = ArrayList<HistoryVisibilityChange>()
    val actor = nameOf(sender)
    val byYou = sender == userId
    val oldUsers = prev["users"] as? JsonObject ?: JsonObject(emptyMap())
    val newUsers = content["users"] as? JsonObject ?: JsonObject(emptyMap())
    val oldDefault = int(prev, "users_default") ?: 0
    val newDefault = int(content, "users_default") ?: 0
    for (id in LinkedHashSet(oldUsers.keys + newUsers.keys)) {
        val before = int(oldUsers, id) ?: oldDefault
        val after = int(newUsers, id) ?: newDefault
        val isYou = id == userId
        when {
            before < 100 && after >= 100 -> notices.add(OwnerChangedEvent(byYou, isYou, actor, nameOf(id)))
            before < 50 && after in 50..99 -> notices.add(AdminMadeNotice(byYou, isYou, actor, nameOf(id)))
            before in 50..99 && after < 50 -> notices.add(AdminRemovedNotice(byYou, isYou, actor, nameOf(id)))
        }
    }
    val oldEvents = int(prev, "events_default") ?: 0
    val newEvents = int(content, "events_default") ?: 0
    if ((oldEvents >= 50) != (newEvents >= 50)) {
        notices.add(AnnounceNotice(actor, byYou, newEvents >= 50))
    }
    return notices
}

private fun int(obj: JsonObject, name: String): Int? = (obj[name] as? JsonPrimitive)?.content?.toIntOrNull()
