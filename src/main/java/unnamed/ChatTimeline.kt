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
    val latestStretch = dao.findTask(roomId)
    latestStretch?.let { cachedRoomIds[roomId] = it.stretchOrder }
    val events = latestStretch?.let { stretch ->
        (dao.listByTypeAndName(stretch.stretchOrder, roomId) as List<*>).map { it as ChatEventEntity }
    } ?: emptyList()
    val annotations = dao.listByStatus(roomId)
    val redactions = dao.getRedactionEvents(roomId)
    val reactions = TimelineRules.groupReactions(userId, annotations, redactions)
    val pendingReactions = synchronized(reactionLock) { pendingReactions[roomId]?.toMap() } ?: emptyMap()
    val edits = events.filter { it.relatesToType == "m.replace" }
    val type = runCatching { ChatType.valueOf(room.kind) }.getOrDefault(ChatType.GROUP)
    val create = events.firstOrNull { it.type == "m.room.create" && it.stateKey == "" }
    val nameOf = { id: String -> members[id]?.displayName ?: id }
    val pendingInvite = if (type == ChatType.DIRECT_CHAT) pendingInviteOf(events, userId) else null
    val byId = events.associateBy { it.eventId }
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
        val isState = event.stateKey != null
        val content: MessageBody? = when {
            isState || event.type != "m.room.message" -> null
            event.redactedByEventId != null -> DeletedBody
            else -> when (val parsed = TimelineRules.parseContent(event, "", null, edits)?.content) {
                null -> UnsupportedBody
                // An emote reads as the sender's name followed by its text.
                is EmoteBody -> PlainText(nameOf(event.sender) + " " + parsed.body)
                is PlainText -> if (TimelineRules.replyTargetOf(event) != null) PlainText(stripReplyFallback(parsed.text)) else parsed
                is ImageBody -> withLocalThumbnail(roomId, event, parsed)
                is VoiceBody -> withVoiceState(roomId, event.eventId, parsed)
                is FileBody -> parsed.copy(file = fileState(roomId, parsed.url, parsed.file))
                is VideoBody -> parsed.copy(file = fileState(roomId, parsed.url, parsed.file))
                else -> parsed
            }
        }
        val notices = if (isState) {
            noticesOf(event, userId, create?.sender, create?.originServerTs, { members[it]?.displayName },
                type == ChatType.DIRECT_CHAT, pendingInvite)
        } else emptyList()
        if (content == null && notices.isEmpty()) continue
        addDay(event.originServerTs)
        if (markerBefore != null && event.eventId == markerBefore && event.sender != userId) {
            items.add(NewMessageMarker(unread))
            markedAt = event.eventId
            markerBefore = null
        }
        if (content == null) {
            // A power-levels change can make several lines; the first keeps the event id as its key.
            notices.forEachIndexed { index, notice ->
                val key = if (index == 0) event.eventId else event.eventId + "#" + index
                items.add(SystemMessage(key, event.eventId, event.originServerTs, notice))
            }
            continue
        }
        val merged = TimelineRules.applyPending(reactions[event.eventId] ?: emptyList(), userId, pendingReactions[event.eventId])
        val replyTo = TimelineRules.replyTargetOf(event)
        val edited = content !is DeletedBody && edits.any {
            it.relatesToEventId == event.eventId && it.sender == event.sender && it.redactedByEventId == null
        }
        items.add(
            ChatMessage(
                event.eventId, event.eventId, null, event.sender, nameOf(event.sender),
                event.sender == userId, event.originServerTs, content, DeliveryStatus.SENT, replyTo,
                TimelineRules.summarize(userId, merged), emptyList(),
                if (content is PlainText) formattedBlocks(event, edits, nameOf(event.sender), replyTo != null) else emptyList(),
                replyTo?.let { quoteOf(it, byId[it], userId, nameOf, edits) }, event.sender,
                showsSender(items, event.sender, event.sender == userId, type), null, edited, event.sender == userId
            )
        )
    }
    for (item in dao.listByParent(roomId) as List<*>) {
        val pending = item as PendingOutgoingMessageEntity
        if (pending.status == "CONFIRMED") continue
        val body: MessageBody = when (pending.messageKind) {
            "PHOTO" -> ImageBody(null, pending.body ?: "", TimelineRules.imageOf(null))
            "VOICE" -> VoiceBody(null, pending.body ?: "", TimelineRules.voiceOf(null, null))
            else -> PlainText(pending.body ?: "")
        }
        addDay(pending.createdAtMs)
        items.add(
            ChatMessage(
                pending.localId, pending.serverEventId, pending.localId, userId, nameOf(userId),
                true, pending.createdAtMs, body,
                if (pending.status == "FAILED") DeliveryStatus.FAILED else DeliveryStatus.PENDING,
                pending.replyToEventId, emptyList(), emptyList(), emptyList(),
                pending.replyToEventId?.let { quoteOf(it, byId[it], userId, nameOf, edits) }, userId, false,
                pending.localId, false, false
            )
        )
    }
    val joined = room.membership == "join"
    // The stored kind is a RoomKind name, and ChatType has the same constants.
    val peerLeft = type == ChatType.DIRECT_CHAT && room.directPeerUserId != null &&
        members[room.directPeerUserId]?.membership.let { it == "leave" || it == "ban" }
    val subtitle: SubtitleSource? = when {
        !joined && type != ChatType.DIRECT_CHAT -> NotInGroup
        type == ChatType.DIRECT_CHAT -> null
        else -> MemberCount(room.joinedMemberCount ?: members.values.count { it.membership == "join" },
            room.invitedMemberCount ?: members.values.count { it.membership == "invite" })
    }
    val summary = ChatSummary(
        roomId, type, room.displayTitle ?: "", room.avatarUrl ?: "", subtitle, items, loadingOlder,
        latestStretch != null && !latestStretch.isHoleClosed && !latestStretch.holePrevBatch.isNullOrBlank(),
        below, joined, peerLeft, permissionsOf(room.powerLevelsJson, userId)
    )
    return BuiltTimeline(summary, markedAt)
}

/**
 * The blocks of a text or emote message as MessageBodyParser reads its content (the latest edit's
 * m.new_content when edited): the styled and linked spans of its formatted body, or the links of its
 * plain body, without the reply's quoted fallback. Empty when the parser gives none: the row shows
 * the plain body.
 */
private fun formattedBlocks(event: ChatEventEntity, edits: List<ChatEventEntity>, senderName: String, isReply: Boolean): List<RichTextBlock> {
    val content = TimelineRules.contentOf(event, null, edits) ?: return emptyList()
    return MessageBodyParser.parseMessageBody(content, isReply, senderName, false)?.blocks ?: emptyList()
}

/**
 * A photo row with what the media cache stored for it (the checks ChatRunnable kind 0 makes before
 * fetching): the full image's local thumbnail or a phone thumbnail, else the server thumbnail once
 * downloaded. A photo whose thumbnail cannot be fetched (none stated, stated over 16 KB, or marked
 * unavailable) shows as a photo without one; any other waits, NOT_LOADED_ELIGIBLE, for the fetch.
 */
private fun ChatRepository.withLocalThumbnail(roomId: String, event: ChatEventEntity, body: ImageBody): ImageBody {
    val photo = AppScopes.parsePhotoMetadata(event.contentJson) ?: return body
    fun file(asset: MediaAssetEntity?, path: String? = asset?.filePath) = path?.takeIf { java.io.File(it).isFile }
    val full = dao.findLinkByKey(roomId, photo.fullMxcUrl, "FULL")
    val local = file(full, full?.localThumbFilePath) ?: file(dao.findLinkByKey(roomId, photo.fullMxcUrl, "PHONE_THUMB"))
    val thumbUrl = photo.thumbnailMxcUrl
    val server = thumbUrl?.let { file(dao.findLinkByKey(roomId, it, "THUMB")) }
    val size = photo.thumbnailStatedSizeBytes
    val state = when {
        local != null -> ThumbnailState.READY_PHONE_THUMB
        server != null -> ThumbnailState.READY_SERVER_THUMB
        thumbUrl == null || size == null || size > 16384L ||
            dao.findMediaAsset(roomId, thumbUrl, "THUMB")?.permanentlyUnavailable == true -> ThumbnailState.NO_THUMBNAIL_OR_UNAVAILABLE
        else -> ThumbnailState.NOT_LOADED_ELIGIBLE
    }
    return body.copy(image = body.image.copy(thumbnailState = state, localFilePath = local ?: server))
}

/**
 * A voice message row with what the media cache knows of it: playing (with its progress), being
 * downloaded, or kept on the phone (ready to play); else not downloaded yet.
 */
private fun ChatRepository.withVoiceState(roomId: String, eventId: String, body: VoiceBody): VoiceBody {
    val cache = mediaCache ?: return body
    val voice = body.voice
    if (voice.mxcUrl.isEmpty()) return body
    val asset = dao.findLinkByKey(roomId, voice.mxcUrl, "VOICE")?.takeIf { java.io.File(it.filePath).isFile }
    val (playing, downloading) = synchronized(cache.stateLock) {
        Pair(cache.currentVoice?.takeIf { it.chatId == roomId && it.messageId == eventId }, MediaKey(roomId, voice.mxcUrl) in cache.fullKeys)
    }
    val status = when {
        playing != null -> DownloadState4.PLAYING
        downloading -> DownloadState4.DOWNLOADING
        asset != null -> DownloadState4.READY
        else -> return body
    }
    return body.copy(voice = TimelineVoiceBody(voice.mxcUrl, voice.durationMs, voice.statedSizeBytes, status,
        playing?.progress ?: 0f, asset?.filePath, voice.detectedMimeType))
}

/**
 * A file row with what the media cache knows of it: being downloaded (with the bytes so far) or
 * kept on the phone; else not downloaded yet.
 */
private fun ChatRepository.fileState(roomId: String, url: String?, file: FileItem): FileItem {
    val cache = mediaCache ?: return file
    if (url == null) return file
    val key = MediaKey(roomId, url)
    val downloaded = synchronized(cache.stateLock) { if (key in cache.thumbJobs) (cache.thumbJobMap[key] as? Long) ?: 0L else null }
    if (downloaded != null) {
        return FileItem(file.fileName, file.isVideo, file.sizeBytes, null, file.durationMs, DownloadState2.DOWNLOADING, downloaded, file.sizeBytes)
    }
    val asset = dao.findLinkByKey(roomId, url, "FILE")?.takeIf { java.io.File(it.filePath).isFile } ?: return file
    return FileItem(file.fileName, file.isVideo, file.sizeBytes, asset.byteSize, file.durationMs, DownloadState2.READY, 0L, null)
}

/**
 * The quote box of a reply: who wrote the quoted event (the reader as "you") and what it holds;
 * an event not among the loaded ones shows as earlier.
 */
fun quoteOf(
    eventId: String, target: ChatEventEntity?, userId: String, nameOf: (String) -> String, edits: List<ChatEventEntity>
): TimelineReplyQuote {
    if (target == null) return TimelineReplyQuote(eventId, null, EarlierContent)
    val sender = if (target.sender == userId) SelfSender else NamedSender(nameOf(target.sender))
    val content: ContentKind = if (target.redactedByEventId != null) DeletedContent else
        when (val body = TimelineRules.parseContent(target, "", null, edits)?.content) {
            is PlainText -> TextContent(if (TimelineRules.replyTargetOf(target) != null) stripReplyFallback(body.text) else body.text)
            is EmoteBody -> TextContent(nameOf(target.sender) + " " + body.body)
            is ImageBody -> PhotoContent
            is VoiceBody -> VoiceContent(body.voice.durationMs)
            is VideoBody -> VideoContent
            is FileBody -> LabelContent(body.body)
            else -> UnsupportedContent
        }
    return TimelineReplyQuote(eventId, sender, content)
}

/** A reply's body without the quoted fallback ("> " lines and the blank line after them) at its top. */
fun stripReplyFallback(body: String): String {
    val lines = body.split("\n")
    var end = lines.indexOfFirst { !it.startsWith("> ") && it != ">" }.let { if (it < 0) lines.size else it }
    if (end == 0) return body
    if (end < lines.size && lines[end].isEmpty()) end++
    return lines.drop(end).joinToString("\n")
}

/** In a group, an incoming message is headed by its sender's name unless it follows one of theirs. */
private fun showsSender(items: List<TimelineItemBase>, sender: String, outgoing: Boolean, type: ChatType): Boolean {
    if (outgoing || type == ChatType.DIRECT_CHAT) return false
    val previous = items.lastOrNull() as? ChatMessage ?: return true
    return previous.senderId != sender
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

/**
 * The messages of next that previous did not hold (by key) below the last one it held: the rows
 * that arrived below. Older messages loaded above are not counted.
 */
fun countNewItems(previous: List<TimelineItemBase>, next: List<TimelineItemBase>): Int {
    val known = previous.mapTo(HashSet()) { it.getKey() }
    val lastKnown = next.indexOfLast { it is ChatMessage && it.getKey() in known }
    return next.drop(lastKnown + 1).count { it is ChatMessage && it.getKey() !in known }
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
