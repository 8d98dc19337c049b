package unnamed

import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.miledex.android.engine.storage.MileDexDatabase

/**
 * The chats of one account on this device: runs the sync against the server, applies each
 * response to the database, and fills the timeline gaps that limited syncs leave.
 */
class ChatRepository(val database: MileDexDatabase, val api: MatrixClient, val clock: Clock) {
    val dao: MediaAssetRepository = database.dao()
    val roomContext: RoomContext = RoomContext(dao)

    var onRoomsChanged: () -> Unit = {}
    /** The media cache the timeline reads the voice messages' states from (set by the Session). */
    var mediaCache: MediaCache? = null
    var onTimelineChanged: (String) -> Unit = {}
    var onSessionExpired: () -> Unit = {}
    var onSyncApplied: () -> Unit = {}

    /** The session of the last sync; catch-up fetches with its token. */
    @Volatile
    private var syncedSession: StoredSessionRecord? = null

    /**
     * One sync from the stored next batch (none for a first sync), held open by the server for
     * up to timeoutMs. The response is applied in one transaction, which also stores its
     * next_batch. Gives Success(Unit); a 401 gives Failure(UnauthorizedError).
     */
    suspend fun sync(session: StoredSessionRecord, timeoutMs: Long?, onRoomList: suspend () -> Unit): Result {
        val filter = ensureFilter(session)
        if (filter is Failure) {
            return filter
        }
        val filterId = (filter as Success).value as String
        val since = dao.loadCurrentEntry()?.takeIf { it.userId == session.userId }?.sinceToken
        val result = api.sync(session.accessToken, filterId, since, timeoutMs) as Result
        if (result is Failure) {
            return result
        }
        val response = (result as Success).value as MatrixSyncResponse
        val leftRoomIds = LinkedHashSet<String>()
        database.runInTransaction(RoomSyncTask(leftRoomIds, roomContext, session, since, response))
        syncedSession = session
        onSyncApplied()
        onRoomsChanged()
        response.rooms?.join?.forEach { (roomId, room) ->
            if ((room as MatrixJoinedRoomSync).timeline?.events?.isNotEmpty() == true) {
                onTimelineChanged(roomId as String)
            }
        }
        leftRoomIds.forEach { onTimelineChanged(it) }
        onRoomList()
        return Success(Unit)
    }

    /** A sync held open by the server for LONG_POLL_MS, below MatrixClient's 60 s read timeout. */
    suspend fun longPoll(session: StoredSessionRecord, onRoomList: suspend () -> Unit): Result =
        sync(session, LONG_POLL_MS, onRoomList)

    /**
     * The joined chats that lookupRoom would page: their latest stretch has an open hole with a
     * token to page back from, and holds fewer of the chat's unread messages than it has, or, with
     * none unread, fewer than PAGE_EVENTS events; and the joined chats with a read receipt to send.
     */
    fun roomsNeedingCatchUp(): List<String> = (dao.listUnsynced().map { it as ChatEntity }.filter { chat ->
        val stretch = dao.findTask(chat.chatId)
        stretch != null && !stretch.isHoleClosed && !stretch.holePrevBatch.isNullOrBlank() && if (chat.unreadCount > 0) {
            unreadsIn(stretch, syncedSession?.userId) < chat.unreadCount
        } else {
            dao.countInStretch(chat.chatId, stretch.stretchOrder) < PAGE_EVENTS
        }
    }.map { it.chatId } + pendingReceipts().map { it.chatId }).distinct()

    /** The unread messages in stretch as lookupRoom counts them: the others' messages after the user's own latest. */
    private fun unreadsIn(stretch: TimelineStretchEntity, userId: String?): Int =
        (dao.listByTypeAndName(stretch.stretchOrder, stretch.chatId) as List<*>).map { it as ChatEventEntity }
            .takeLastWhile { !(it.sender == userId && it.redactedByEventId == null && ChatEvents.isDisplayableEvent(it)) }
            .count { ChatEvents.shouldNotify(it, userId) }

    /**
     * Sends the read receipts waiting to go, then fills the gaps of the chats that
     * roomsNeedingCatchUp names (refreshRoom). A failure stops it; a 401 ends the session.
     */
    suspend fun catchUpRooms() {
        val session = syncedSession ?: return
        val receipts = sendPendingReceipts(session)
        if (receipts is Failure && receipts.error == UnauthorizedError.INSTANCE) {
            return
        }
        for (roomId in roomsNeedingCatchUp()) {
            if (refreshRoom(session, roomId) is Failure) return
        }
    }

    /**
     * Fills the chat's gap through /messages by lookupRoom's rule: back until the chat's unread
     * messages are in (at most 150 events a run), else one page while its latest stretch holds
     * fewer than PAGE_EVENTS events. A 401 ends the session.
     */
    suspend fun refreshRoom(session: StoredSessionRecord, roomId: String): Result {
        val result = lookupRoom(roomId, session)
        if (result is Failure && result.error == UnauthorizedError.INSTANCE) {
            onSessionExpired()
        }
        return result
    }

    /**
     * The id of the account's sync filter, created on the server when none is stored and checked
     * there again once FILTER_CHECK_MS has passed; a filter the server no longer knows is made
     * again.
     */
    private suspend fun ensureFilter(session: StoredSessionRecord): Result {
        val stored = dao.loadCurrentEntry()?.takeIf { it.userId == session.userId }
        val filterId = stored?.filterF1Id
        val checkedAt = stored?.filtersCheckedAtMs
        if (filterId != null) {
            if (checkedAt != null && clock.now() - checkedAt < FILTER_CHECK_MS) {
                return Success(filterId)
            }
            val check = api.getFilter(session.accessToken, session.userId, filterId) as Result
            if (check is Success) {
                saveFilter(session, filterId)
                return Success(filterId)
            }
            val error = (check as Failure).error
            if (!(error is MatrixError && error.code == 404)) {
                return check
            }
        }
        val created = api.createFilter(session.accessToken, session.userId, SYNC_FILTER) as Result
        if (created is Failure) {
            return created
        }
        val newId = (created as Success).value as String
        saveFilter(session, newId)
        return Success(newId)
    }

    private fun saveFilter(session: StoredSessionRecord, filterId: String) {
        val stored = dao.loadCurrentEntry()?.takeIf { it.userId == session.userId }
        dao.saveSetting(
            SyncMetadataEntity(
                1, session.userId, stored?.sinceToken, filterId, stored?.filterF2Id, clock.now(),
                stored?.initialSyncDone ?: false, stored?.initialLaunchMode ?: "LOGIN"
            )
        )
    }

    /**
     * The chat list of userId from the database: the chats (DatabaseTask 18) and the invitations
     * (DatabaseTask 20). With neither, the list is empty once the account's first sync is stored,
     * and loading before it; source names a sign-in that has just happened (LOGIN, REGISTER), whose
     * first sync is still to come. No user gives loading.
     */
    fun loadRoomList(userId: String?, source: String?): RoomListState {
        if (userId == null) {
            return RoomListLoading
        }
        val rooms = dao.loadAllEntries().map { ChatRoom.from(it as ChatEntity) }
        val invites = dao.listPending().mapTo(ArrayList()) { ChatListItem.from(it as InvitationEntity) }
        if (rooms.isEmpty() && invites.isEmpty()) {
            val synced = source == null && dao.loadCurrentEntry()?.takeIf { it.userId == userId }?.initialSyncDone == true
            return if (synced) RoomListEmpty else RoomListLoading
        }
        return RoomListLoaded(rooms, invites)
    }

    /** Guards pendingReactions and nextReactionId. */
    val reactionLock: Any = Any()

    /** The one unsent reaction change of each event, by room id and then event id. */
    val pendingReactions: HashMap<String, HashMap<String, PendingReaction>> = HashMap()
    var nextReactionId: Long = 1L

    /** One lock per room and event, so that ReactionRunner sends changes to one event in turn. */
    val activeRequests: ConcurrentHashMap<String, Mutex> = ConcurrentHashMap()

    /** Drops the event's pending change, unless a later toggle has replaced it. */
    fun removePendingReaction(roomId: String, eventId: String, reactionId: Long) {
        synchronized(reactionLock) {
            val room = pendingReactions[roomId] ?: return
            if (room[eventId]?.id == reactionId) {
                room.remove(eventId)
                if (room.isEmpty()) {
                    pendingReactions.remove(roomId)
                }
            }
        }
    }

    /** A transaction id of the form "ql_<prefix>_<millis>_<first 12 hex digits of a UUID>". */
    fun generateLocalId(prefix: String): String =
        "ql_" + prefix + "_" + clock.now() + "_" + UUID.randomUUID().toString().replace("-", "").take(12)

    /**
     * Sends one toggle: removing redacts the own reactions with the normalized key; otherwise
     * emoji is sent (after the own other reactions on the event are redacted). The pending change
     * reactionId is dropped and refresh called when done.
     */
    suspend fun sendReaction(
        roomId: String, eventId: String, session: StoredSessionRecord, removing: Boolean, emoji: String?,
        reactionId: Long, refresh: () -> Unit, key: String
    ): Result = runReaction(this, roomId, eventId, session, removing, emoji, reactionId, refresh, key)

    /**
     * Redacts eventId on the server; on success the stored event is marked redacted and the chat's
     * preview rebuilt at once (RoomSyncTask variant 2), before the sync brings the redaction.
     */
    suspend fun redactEvent(
        roomId: String, eventId: String, session: StoredSessionRecord, txnId: String, refresh: (String) -> Unit
    ): Result {
        val result = api.redactEvent(session.accessToken, roomId, eventId, txnId) as Result
        if (result is Success) {
            database.runInTransaction(RoomSyncTask(roomContext, roomId, eventId, result.value as String, session))
            onRoomsChanged()
            refresh(roomId)
        }
        return result
    }

    // people:
    /** The joined and left chats, as the chat list reads them (DatabaseTask 18). */
    fun rooms(): List<ChatEntity> = dao.loadAllEntries().map { it as ChatEntity }

    /** The member rows of the given chats. */
    fun members(rooms: List<ChatEntity>): List<ChatMemberEntity> =
        rooms.flatMap { room -> dao.listByKey(room.chatId).map { it as ChatMemberEntity } }

    /** The pending invitations. */
    fun invites(): List<InvitationEntity> = dao.listPending().map { it as InvitationEntity }

    /**
     * The people of the joined groups (not direct chats): joined members other than userId, one
     * entry a person, named from the member row, else the stored profile, sorted by name.
     */
    fun contacts(userId: String): List<FoundUser> {
        val groups = rooms().filter { it.membership == "join" && it.kind != RoomKind.DIRECT_CHAT.name }
        val byId = LinkedHashMap<String, FoundUser>()
        for (member in members(groups)) {
            if (member.membership != "join" || member.userId == userId || byId.containsKey(member.userId)) continue
            val profile = dao.findUploadByKey(member.userId)
            val name = member.displayName?.takeIf { it.isNotBlank() } ?: profile?.displayName?.takeIf { it.isNotBlank() }
            val avatar = member.avatarUrl ?: profile?.avatarUrl
            byId[member.userId] = FoundUser(member.userId, name ?: UserIdText.localpartOrDefault(member.userId, member.userId), UserIdText.localpartOrDefault(member.userId, member.userId), avatar)
        }
        return byId.values.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.displayName })
    }

    /**
     * Adds roomId under peerUserId to the account's m.direct map and sends the whole map
     * (`PUT user/{id}/account_data/m.direct`).
     */
    suspend fun markDirect(user: StoredSessionRecord, peerUserId: String, roomId: String): Result {
        val map = LinkedHashMap<String, MutableList<String>>()
        for (row in dao.listAll()) {
            val direct = row as AccountDirectRoomEntity
            map.getOrPut(direct.peerUserId) { ArrayList() }.add(direct.chatId)
        }
        val rooms = map.getOrPut(peerUserId) { ArrayList() }
        if (roomId !in rooms) rooms.add(roomId)
        val content = JsonObject(map.mapValues { (_, ids) -> JsonArray(ids.map { JsonPrimitive(it) }) })
        return api.setAccountData(user.accessToken, user.userId, "m.direct", content) as Result
    }

    /** Stores the new direct chat in account_direct_rooms; the next sync brings the chat itself. */
    fun recordDirectChat(peerUserId: String, roomId: String, user: StoredSessionRecord, now: Long) {
        DeferredTask(this, roomId, peerUserId, 1).run()
    }

    /** A sign-in (source LOGIN or REGISTER) of userId: its sync row; another account's data goes first. */
    fun recordSignIn(userId: String, source: String) = DeferredTask(this, userId, source, 0).run()

    /** Joins roomId (an invitation); offline gives NoInternetError without a request. */
    suspend fun joinRoom(user: StoredSessionRecord, roomId: String, isOnline: () -> Boolean): Result {
        if (!isOnline()) return Failure(NoInternetError.INSTANCE)
        return api.joinRoom(user.accessToken, roomId) as Result
    }

    /** The invitation is accepted: its row goes (CQT 20); the chat comes with the next sync. */
    fun recordAcceptedInvite(invite: InvitationEntity, now: Long, userId: String) {
        dao.deleteByTag(invite.chatId)
    }

    /**
     * Looks a username up on the account's own server (`GET profile/@username:server`): gives
     * Success(LookupFound) or Success(LookupNotFound) for an unknown user.
     */
    suspend fun lookupUser(user: StoredSessionRecord, userId: String): Result {
        val result = api.getProfile(user.accessToken, userId, false) as Result
        if (result !is Success) return result
        val profile = result.value as? MatrixUserProfileResponse ?: return Success(LookupNotFound)
        return Success(LookupFound(profile.displayname ?: "", profile.avatarUrl))
    }

    /** Invites each user in turn; the first failure stops the rest and is returned. */
    suspend fun inviteUsers(user: StoredSessionRecord, roomId: String, userIds: List<String>): Result {
        for (userId in userIds) {
            val result = api.inviteUser(user.accessToken, roomId, userId) as Result
            if (result is Failure) return result
        }
        return Success(Unit)
    }

    /** Removes a member or cancels an invitation (`POST rooms/{id}/kick`). */
    suspend fun removeMember(user: StoredSessionRecord, roomId: String, userId: String): Result =
        api.kickUser(user.accessToken, roomId, userId, null) as Result

    /**
     * Reads the room's power levels from the server, applies edit (a null level drops the user's
     * own entry, so the room's default applies) and writes them back.
     */
    suspend fun updateRoles(user: StoredSessionRecord, roomId: String, edit: RoomRoleEdit, listener: RoleEditListener): Result {
        val read = api.getRoomState(user.accessToken, roomId, "m.room.power_levels") as Result
        if (read !is Success) return read
        val content = read.value as JsonObject
        val users = LinkedHashMap(content["users"] as? JsonObject ?: JsonObject(emptyMap()))
        if (edit.level == null) users.remove(edit.userId) else users[edit.userId] = JsonPrimitive(edit.level)
        val updated = JsonObject(LinkedHashMap(content).also { it["users"] = JsonObject(users) })
        val result = api.setRoomState(user.accessToken, roomId, "m.room.power_levels", updated) as Result
        if (result is Success) listener.onRolesSaved(roomId)
        return result
    }

    /** Announcement mode: only admins (50) post when on; everyone (0) when off. */
    suspend fun setAnnouncementMode(user: StoredSessionRecord, roomId: String, on: Boolean): Result {
        val read = api.getRoomState(user.accessToken, roomId, "m.room.power_levels") as Result
        if (read !is Success) return read
        val updated = JsonObject(LinkedHashMap(read.value as JsonObject).also { it["events_default"] = JsonPrimitive(if (on) 50 else 0) })
        return api.setRoomState(user.accessToken, roomId, "m.room.power_levels", updated) as Result
    }

    /** History for new members: "shared" shows them what came before they joined, "joined" does not. */
    suspend fun setHistoryVisibility(user: StoredSessionRecord, roomId: String, visibleToNewMembers: Boolean): Result {
        val content = JsonObject(mapOf("history_visibility" to JsonPrimitive(if (visibleToNewMembers) "shared" else "joined")))
        return api.setRoomState(user.accessToken, roomId, "m.room.history_visibility", content) as Result
    }

    // new group:
    /**
     * Creates the group (A21): a private room with its name and invitees, and the power levels
     * overridden so the creator owns it, admins (50) name it and invite, and everyone may post,
     * react and delete their own messages. New members see the history ("shared", the server's
     * default). Gives Success(room id).
     */
    suspend fun createGroup(user: StoredSessionRecord, name: String, userIds: List<String>): Result =
        api.createGroupRoom(user.accessToken, groupRoomRequest(user.userId, name, userIds)) as Result

    fun groupRoomRequest(creatorId: String, name: String, userIds: List<String>): JsonObject {
        val events = JsonObject(mapOf(
            "m.room.name" to JsonPrimitive(50), "m.room.topic" to JsonPrimitive(50), "m.room.avatar" to JsonPrimitive(50),
            "m.room.power_levels" to JsonPrimitive(100), "m.room.history_visibility" to JsonPrimitive(100),
            "m.reaction" to JsonPrimitive(0), "m.room.redaction" to JsonPrimitive(0),
        ))
        val powerLevels = JsonObject(mapOf(
            "users" to JsonObject(mapOf(creatorId to JsonPrimitive(100))), "users_default" to JsonPrimitive(0),
            "events" to events, "events_default" to JsonPrimitive(0), "state_default" to JsonPrimitive(50),
            "kick" to JsonPrimitive(50), "invite" to JsonPrimitive(50), "redact" to JsonPrimitive(50), "ban" to JsonPrimitive(50),
        ))
        return JsonObject(mapOf(
            "preset" to JsonPrimitive("private_chat"), "name" to JsonPrimitive(name),
            "invite" to JsonArray(userIds.map { JsonPrimitive(it) }), "power_level_content_override" to powerLevels,
        ))
    }

    // groups:
    /** Leaves the room (`POST rooms/{id}/leave`); the next sync moves the chat to left. */
    suspend fun leaveRoom(user: StoredSessionRecord, roomId: String): Result =
        api.leaveRoom(user.accessToken, roomId) as Result

    // chats: answering an invitation
    /** Joins the invited room; on success the invitation's row goes and the chat comes with the next sync. */
    suspend fun acceptInvite(roomId: String, user: StoredSessionRecord): Result {
        val result = api.joinRoom(user.accessToken, roomId) as Result
        if (result is Success) {
            dao.findAttachment(roomId)?.let { recordAcceptedInvite(it, clock.now(), user.userId) }
        }
        return result
    }

    /** Declines the invitation (leaves the room); on success its row goes. */
    suspend fun rejectInvite(roomId: String, user: StoredSessionRecord): Result {
        val result = leaveRoom(user, roomId)
        if (result is Success) {
            dao.deleteByTag(roomId)
        }
        return result
    }

    // chats: deleting a chat (CH14, CH15)
    /**
     * Deletes the chat on this device (RemoveDirectChatCoroutine); cleanup runs before its rows go,
     * its media files in filesDir and cacheDir after them.
     */
    suspend fun forgetRoom(
        roomId: String, user: StoredSessionRecord, isCurrent: () -> Boolean, cleanup: () -> Unit, filesDir: File, cacheDir: File
    ): Result = RemoveDirectChatCoroutine(this, roomId, user, isCurrent, Runnable(cleanup), cacheDir, filesDir)()

    /** One lock per room, held while a page of its timeline is stored or its rows are removed. */
    fun roomLock(roomId: String): Mutex = roomLocks.getOrPut(roomId) { Mutex() }

    private val roomLocks: ConcurrentHashMap<String, Mutex> = ConcurrentHashMap()

    /**
     * The removal transaction of RemoveDirectChatCoroutine: the chat's media rows are added to media
     * and all its rows deleted. False, with nothing removed, when a sync has stored the chat since
     * the check as one that may not be deleted: a joined group, or a direct chat that is open again.
     */
    fun removeRoomRows(roomId: String, media: MutableList<MediaAssetEntity>, userId: String): Boolean {
        val row = dao.findByKey(roomId)
        if (row != null && (if (row.kind == "DIRECT_CHAT") !isDirectChatClosed(row, userId) else row.membership == "join")) {
            return false
        }
        media.addAll((dao.listAssetsOf(roomId) as List<*>).map { it as MediaAssetEntity })
        dao.deleteChatRows(roomId)
        return true
    }

    // edit group:
    /**
     * The group's details for the edit screen (EG1) from the stored room and its power levels
     * (PowerLevelsEvaluator); null when the room is not stored.
     */
    fun loadRoomDetails(userId: String?, roomId: String): Chat? {
        val room = dao.findByKey(roomId) ?: return null
        val joined = userId != null && room.membership == "join"
        val rules = PowerLevelsEvaluator(room, userId.orEmpty())
        fun may(type: String): Boolean = joined && rules.canSendEventType(type)
        return Chat(
            room.chatId, room.explicitName?.takeIf { it.isNotBlank() } ?: room.displayTitle ?: "", room.explicitName,
            room.topic ?: "", room.avatarUrl, joined, room.kind != RoomKind.DIRECT_CHAT.name,
            joined && rules.isPrivilegedOnly, joined && rules.userLevel >= 50,
            may("m.room.name"), may("m.room.topic"), may("m.room.avatar"),
        )
    }

    /**
     * EG1: sends the group's name, topic and avatar, each only when given (an empty avatar url
     * removes the photo: the event goes without url), in that order; stops at the first failure.
     */
    suspend fun editRoomInfo(user: StoredSessionRecord, roomId: String, name: String?, topic: String?, avatarUrl: String?): Result {
        val changes = listOfNotNull(
            name?.let { "m.room.name" to JsonObject(mapOf("name" to JsonPrimitive(it))) },
            topic?.let { "m.room.topic" to JsonObject(mapOf("topic" to JsonPrimitive(it))) },
            avatarUrl?.let { "m.room.avatar" to JsonObject(if (it.isEmpty()) emptyMap() else mapOf("url" to JsonPrimitive(it))) },
        )
        for ((type, content) in changes) {
            val result = api.setRoomState(user.accessToken, roomId, type, content) as Result
            if (result !is Success) return result
        }
        return Success(Unit)
    }

    // conversation: loading older messages and the read marker (Session.loadOlderMessages, markRoomRead)
    /**
     * One page of the chat's older messages (RoomAliasResolveCoroutine), stored before the oldest
     * event of the stretch its timeline was last built from; the open timeline is rebuilt. A 401
     * ends the session.
     */
    suspend fun paginateBackwards(session: StoredSessionRecord, roomId: String): Result {
        val result = RoomAliasResolveCoroutine(this, roomId, session, onTimelineChanged)
        if (result is Failure && result.error == UnauthorizedError.INSTANCE) {
            onSessionExpired()
        }
        return result
    }

    /** The stretch order each chat's timeline was last built from (buildTimeline). */
    val cachedRoomIds: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    /**
     * The read marker of a joined chat (the caller's transaction): its unread counts cleared and
     * eventId kept as the receipt to send (pendingReceiptEventId), which the next catch-up sends.
     * False when the chat is not stored or not joined.
     */
    fun markReadUpTo(roomId: String, eventId: String): Boolean {
        val chat = dao.findByKey(roomId) ?: return false
        if (chat.membership != "join") {
            return false
        }
        // Only unreadCount, highlightCount and pendingReceiptEventId are replaced.
        dao.saveFileRecord(ChatEntity.copy(chat, null, null, null, null, null, null, null, null, null, null, null, null,
            false, 0, 0, false, eventId, null, null, null, null, null, null, null, null, null, null,
            ((1 shl 27) - 1) and ((1 shl 13) or (1 shl 14) or (1 shl 16)).inv()))
        return true
    }

    /** The joined chats with a read receipt still to send (DatabaseTask 21). */
    fun pendingReceipts(): List<ChatEntity> = dao.listPendingReceipts().map { it as ChatEntity }

    /**
     * Sends each chat's pending read receipt as a private one (m.read.private). A sent receipt is
     * cleared unless a newer one replaced it; a 4xx answer drops it, since sending it again cannot
     * succeed; any other failure stops, leaving the rest for the next catch-up. A 401 ends the
     * session.
     */
    suspend fun sendPendingReceipts(session: StoredSessionRecord): Result {
        for (chat in pendingReceipts()) {
            val eventId = chat.pendingReceiptEventId
            if (eventId == null || eventId.isBlank()) continue
            val result = api.sendReadReceipt(session.accessToken, chat.chatId, eventId) as Result
            if (result is Failure) {
                val error = result.error
                if (error == UnauthorizedError.INSTANCE) {
                    onSessionExpired()
                    return result
                }
                if (!(error is MatrixError && error.code in 400..499)) {
                    return result
                }
            }
            database.runInTransaction(Runnable {
                val stored = dao.findByKey(chat.chatId)
                if (stored != null && stored.pendingReceiptEventId == eventId) {
                    dao.saveFileRecord(ChatEntity.copy(stored, null, null, null, null, null, null, null, null, null, null, null, null,
                        false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null,
                        ((1 shl 27) - 1) and (1 shl 16).inv()))
                }
            })
        }
        return Success(Unit)
    }

    companion object {
        const val LONG_POLL_MS: Long = 30_000L
        const val PAGE_EVENTS: Int = 30
        const val FILTER_CHECK_MS: Long = 24L * 60L * 60L * 1000L

        /** The timeline limit matches the /messages page; presence is never read, so it is left out. */
        const val SYNC_FILTER: String = "{\"room\":{\"timeline\":{\"limit\":30}},\"presence\":{\"not_types\":[\"*\"]}}"
    }

    // media2:
    /** A direct chat is closed once its other person left it or was banned from it. */
    fun isDirectChatClosed(room: ChatEntity, userId: String): Boolean {
        val peer = room.directPeerUserId ?: return false
        if (peer == userId) return false
        val member = (dao.listByKey(room.chatId) as List<*>).map { it as ChatMemberEntity }.firstOrNull { it.userId == peer }
        return member?.membership == "leave" || member?.membership == "ban"
    }
}
