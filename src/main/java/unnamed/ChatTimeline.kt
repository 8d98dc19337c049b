package unnamed

import java.time.Instant
import java.time.ZoneId
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/** A built timeline and the event the unread marker ended up before (null when none). */
class BuiltTimeline(@JvmField val timeline: ChatSummary, @JvmField val anchorEventId: String?)

/**
 * The open chat read from the database: its latest stretch of events in order, with a date row
 * before each new day, the unread marker before firstUnread (while unread > 0), and the queued
 * messages of the chat after the stored ones. Null when the chat is not stored.
 */
fun ChatRepository.buildTimeline(
    userId: String, roomId: String, loadingOlder: Boolean, below: Int, unread: Int, firstUnread: String?, anchor: String?
): BuiltTimeline? {
    val room = dao.findByKey(roomId) ?: return null
    val members = (dao.listByKey(roomId) as List<*>).map { it as ChatMemberEntity }.associateBy { it.userId }
    val events = dao.findTask(roomId)?.let { stretch ->
        (dao.listByTypeAndName(stretch.stretchOrder, roomId) as List<*>).map { it as ChatEventEntity }
    } ?: emptyList()
    val annotations = dao.listByStatus(roomId)
    val redactions = dao.getRedactionEvents(roomId)
    val reactions = TimelineRules.groupReactions(userId, annotations, redactions)
    val pendingReactions = synchronized(reactionLock) { pendingReactions[roomId]?.toMap() } ?: emptyMap()
    val edits = events.filter { it.relatesToType == "m.replace" }
    val zone = ZoneId.systemDefault()
    val items = ArrayList<TimelineItemBase>()
    var lastDay = Long.MIN_VALUE
    var markerBefore: String? = if (unread > 0) anchor ?: firstUnread else null
    var markedAt: String? = null
    fun addDay(timestamp: Long) {
        val day = Instant.ofEpochMilli(timestamp).atZone(zone).toLocalDate().toEpochDay()
        if (day != lastDay) {
            lastDay = day
            items.add(DateSeparator(timestamp, day))
        }
    }
    for (event in events) {
        if (!event.isDisplayable || event.relatesToType == "m.replace" || event.relatesToType == "m.annotation") continue
        val message = if (event.redactedByEventId == null) TimelineRules.parseContent(event, "", null, edits) else null
        val isState = event.stateKey != null
        if (message == null && !isState) continue
        addDay(event.originServerTs)
        if (markerBefore != null && event.eventId == markerBefore && event.sender != userId) {
            items.add(NewMessageMarker(event.eventId))
            markedAt = event.eventId
            markerBefore = null
        }
        if (message == null) {
            items.add(SystemMessage(event))
            continue
        }
        val merged = TimelineRules.applyPending(reactions[event.eventId] ?: emptyList(), userId, pendingReactions[event.eventId])
        val replyTo = if (event.relatesToType == null && event.relatesToEventId != null) event.relatesToEventId else null
        items.add(
            ChatMessage(
                event.eventId, event.eventId, null, event.sender, members[event.sender]?.displayName ?: event.sender,
                event.sender == userId, event.originServerTs, message.content, DeliveryStatus.SENT, replyTo,
                TimelineRules.summarize(userId, merged), emptyList()
            )
        )
    }
    for (item in dao.listByParent(roomId) as List<*>) {
        val pending = item as PendingOutgoingMessageEntity
        if (pending.status == "CONFIRMED") continue
        val body: MessageBody = when (pending.messageKind) {
            "PHOTO" -> ImageBody(null, pending.body ?: "")
            "VOICE" -> VoiceBody(null, pending.body ?: "")
            else -> TextBody(pending.body ?: "")
        }
        addDay(pending.createdAtMs)
        items.add(
            ChatMessage(
                pending.localId, pending.serverEventId, pending.localId, userId, members[userId]?.displayName ?: userId,
                true, pending.createdAtMs, body,
                if (pending.status == "FAILED") DeliveryStatus.FAILED else DeliveryStatus.PENDING,
                pending.replyToEventId, emptyList(), emptyList()
            )
        )
    }
    val joined = room.membership == "join"
    // The stored kind is a RoomKind name, and ChatType has the same constants.
    val type = runCatching { ChatType.valueOf(room.kind) }.getOrDefault(ChatType.GROUP)
    val peerLeft = type == ChatType.DIRECT_CHAT && room.directPeerUserId != null &&
        members[room.directPeerUserId]?.membership.let { it == "leave" || it == "ban" }
    val subtitle: SubtitleSource? = when {
        !joined && type != ChatType.DIRECT_CHAT -> NotInGroup
        type == ChatType.DIRECT_CHAT -> null
        else -> MemberCount(room.joinedMemberCount ?: members.values.count { it.membership == "join" },
            room.invitedMemberCount ?: members.values.count { it.membership == "invite" })
    }
    val summary = ChatSummary(
        roomId, room.displayTitle, room.avatarUrl, type, joined, peerLeft, subtitle,
        permissionsOf(room.powerLevelsJson, userId), items, below, loadingOlder
    )
    return BuiltTimeline(summary, markedAt)
}

/** The first event after the user's latest own event in the latest stretch that someone else sent. */
fun ChatRepository.findFirstUnreadEventId(userId: String, roomId: String): String? {
    val stretch = dao.findTask(roomId) ?: return null
    val events = (dao.listByTypeAndName(stretch.stretchOrder, roomId) as List<*>).map { it as ChatEventEntity }
    val lastOwn = events.indexOfLast { it.sender == userId }
    return events.drop(lastOwn + 1).firstOrNull { it.isDisplayable && it.sender != userId && it.stateKey == null }?.eventId
}

/**
 * What the user may do in the chat by its m.room.power_levels content (the spec's defaults when
 * none is stored: everyone at 0 sends, redacting others' events needs 50).
 */
fun permissionsOf(powerLevelsJson: String?, userId: String): ChatPermissions {
    val levels = powerLevelsJson?.let { runCatching { Json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
    fun int(obj: JsonObject?, name: String, fallback: Int): Int = (obj?.get(name) as? JsonPrimitive)?.intOrNull ?: fallback
    val users = levels?.get("users") as? JsonObject
    val level = int(users, userId, int(levels, "users_default", 0))
    val events = levels?.get("events") as? JsonObject
    val eventsDefault = int(levels, "events_default", 0)
    val send = level >= int(events, "m.room.message", eventsDefault)
    val react = level >= int(events, "m.reaction", eventsDefault)
    val redactOwn = level >= int(events, "m.room.redaction", eventsDefault)
    val redactAny = redactOwn && level >= int(levels, "redact", 50)
    return ChatPermissions(send, react, redactOwn, redactAny, level)
}

/** The messages of next that previous did not hold (by key): the rows that arrived below. */
fun countNewItems(previous: List<TimelineItemBase>, next: List<TimelineItemBase>): Int {
    val known = previous.mapTo(HashSet()) { it.getKey() }
    return next.count { it is ChatMessage && it.getKey() !in known }
}

/**
 * Keeps the chat's draft text for the session that is still signed in, with the reply target it
 * had; an empty text without a reply target drops the draft.
 */
fun DataStoreHandle.saveDraft(session: StoredSessionRecord, roomId: String, text: String) {
    if (sessionPref() != session) return
    val reply = dao.findRecord(roomId)?.replyToEventId
    if (text.isEmpty() && reply == null) {
        dao.deleteByName(roomId)
    } else {
        dao.saveBlob(ChatDraftEntity(roomId, text, System.currentTimeMillis(), reply))
    }
}

/** Sets or clears the event the chat's draft replies to, keeping its text. */
fun DataStoreHandle.setReplyTarget(session: StoredSessionRecord, eventId: String?, roomId: String) {
    if (sessionPref() != session) return
    val text = dao.findRecord(roomId)?.draftText ?: ""
    if (text.isEmpty() && eventId == null) {
        dao.deleteByName(roomId)
    } else {
        dao.saveBlob(ChatDraftEntity(roomId, text, System.currentTimeMillis(), eventId))
    }
}
