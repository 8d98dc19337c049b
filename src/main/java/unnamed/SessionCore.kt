/*
 * Holds the app-wide state of one account. It opens the Room database and repository, reads the
 * stored credentials from the session file, and publishes account, profile, chat list, timeline,
 * voice, group and call state as flows for the screens. Most suspend actions read the current
 * credentials under sessionMutex, run a repository or API call on the IO dispatcher, and pass an
 * UnauthorizedError on to handleUnauthorized, which ends the session. The sync loop runs only
 * while the app is in the foreground with an active account and no required update. Each sync
 * feeds applyRoomList, catch-up and update checks. The open chat's state (openRoomId, unread
 * counters, scroll and loading flags) lives under timelineLock, rebuildTimeline republishes it,
 * and close cancels and joins every job before it closes the database.
 */
package unnamed

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import androidx.room.Room
import java.io.Closeable
import java.io.File
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.miledex.android.engine.storage.MileDexDatabase
import unnamed.Chat as RoomDetails
import unnamed.ActiveVoiceRecording as VoiceDraft
import unnamed.ChatPermissions as RoomPermissions
import unnamed.RecordingError as VoiceError
import unnamed.RecordingFormat as VoiceCodec
import unnamed.RecordingState as VoiceState
import unnamed.VoiceRecordingState as VoiceUiState
import unnamed.Failure as ApiFailure
import unnamed.Result as ApiResult
import unnamed.Success as ApiSuccess
import unnamed.ConnectivityState as ConnectionType
import unnamed.StoredSessionRecord as SessionCredentials
import unnamed.MatrixError as HttpError
import unnamed.AccountStatus as AuthState
import unnamed.SessionFileStore as FileStore
import unnamed.MatrixClient as ApiClient
import unnamed.NoInternetError.INSTANCE as NetworkError

/**
 * The app's container (also called AppState, ChatSyncController and AppComponent by its callers):
 * the members that are in the build. The rest of the class stands in
 * src/unbuilt/java/unnamed/Session.kt until its parts come in.
 */
public class Session constructor(
    public val config: ClientConfig,
    public val netType: ClientStore
) : Closeable {

    /**
     * The event the unread divider is anchored to. rebuildTimeline fills it from the built
     * timeline once unreadAnchorResolved is true, and opening, reading or closing a chat clears
     * it. Like most per-chat fields below, it is read and written under timelineLock.
     */
    public var unreadAnchorEventId: String? = null
    /**
     * Raised by every lookup and every reset. lookupUser keeps the value it started with and drops
     * its answer when the counter has moved on, so a stale answer never overwrites a newer lookup.
     */
    public var lookupGeneration: Long = 0L
    /**
     * While false, rebuildTimeline passes no anchor to the build. openRoom sets it true when
     * nothing is unread or the device is offline.
     */
    public var unreadAnchorResolved: Boolean = false
    public var isTimelineVisible: Boolean = false
    /**
     * A pending photo change of the edited group. hasPendingRoomInfoWork counts it, and
     * resetRoomDetails(true) clears it.
     */
    public var pendingAvatarEdit: Pair<String, Any?>? = null
    /**
     * True from the start of loadOlderMessages until onOlderMessagesLoaded or a pause. While it is
     * true, each rebuild keeps the LoadingOlder row at the head of the timeline.
     */
    public var isLoadingOlder: Boolean = false
    /**
     * The group the edit screen shows. While it is null, refreshRoomDetails publishes nothing.
     */
    public var roomInfoRoomId: String? = null
    /**
     * Messages that arrived while the user was scrolled up. It grows only on appended rebuilds and
     * drops to 0 whenever the list is at the bottom.
     */
    public var newBelowCount: Int = 0
    /**
     * Raised by resetRoomDetails. refreshRoomDetails publishes its load only when the generation
     * is unchanged after the unlocked read.
     */
    public var roomInfoGeneration: Long = 0L
    /**
     * Set when an older-page load ends, and cleared by the cool-down job or by a new load.
     */
    public var olderLoadCoolingDown: Boolean = false
    public var roomInfoLoading: Boolean = false
    public var roomInfoSaving: Boolean = false
    /**
     * Paired with the room id it belongs to, so another group's details never show this edit.
     * refreshRoomDetails and editRoomInfo compare the first element.
     */
    public var pendingRoomEdit: Pair<String, RoomSettingsEdit>? = null
    public var pendingRoleEdit: Pair<String, RoomRoleEdit>? = null
    // voice (media2):
    public var voiceDraft: VoiceDraft? = null
    /**
     * Shown only for the room in roomInfoErrorRoomId. editRoomInfo stores the failure's text here
     * and clears it at the start of the next save for that room.
     */
    public var roomInfoError: String? = null
    public var roomInfoRequestGeneration: Long = 0L
    public var roomInfoErrorRoomId: String? = null
    public var directoryGeneration: Long = 0L

    /**
     * A deadline on the elapsedRealtime clock that login sets after a rate-limit answer; 0 means
     * no block. Volatile makes a write on one thread visible to a login check on another.
     */
    @Volatile
    public var loginBlockedUntil: Long = 0L

    // A field, so that its setter does not clash with setForeground.
    @JvmField
    @Volatile
    public var isForeground: Boolean = false
    /**
     * While true, updateSyncLoop does not start the loop. register holds it around saveSession and
     * the display-name push.
     */
    public var isRegistering: Boolean = false
    public var syncJob: Job? = null
    /**
     * The last loop launched. It is kept after syncJob is cancelled, so the next loop can join it
     * and two loops never run at once.
     */
    public var previousSyncJob: Job? = null
    /**
     * At most one catch-up runs at a time. startCatchUp reuses this job while it is active.
     */
    public var catchUpJob: Job? = null
    public var idleJob: Job? = null
    /**
     * Set when startCatchUp is called while a catch-up is already running, and reset when a new
     * one starts.
     */
    public var catchUpRerun: Boolean = false
    /**
     * The one chat whose timeline is published. Every timeline callback compares against it, so
     * work for a chat that was closed or replaced is dropped.
     */
    public var openRoomId: String? = null
    public var roomLoadJob: Job? = null
    /**
     * True while the app or the chat screen is in the background. Room loads asked for then are
     * only remembered in resumeRoomLoad and resumeOlderLoad.
     */
    public var isPaused: Boolean = false
    /**
     * Set by openRoom while paused, or by a background switch that found the load running.
     * setForeground(true) restarts the load and clears the flag.
     */
    public var resumeRoomLoad: Boolean = false
    public var resumeOlderLoad: Boolean = false
    public var olderLoadJob: Job? = null
    /**
     * Only one pending markRoomRead per open chat; each scheduleReadReceipt cancels the one
     * before.
     */
    public var readReceiptJob: Job? = null
    public var olderLoadCooldownJob: Job? = null

    @Volatile
    public var isClosed: Boolean = false
    public var editorGeneration: Long = 0L
    /**
     * False until the screen first reports its scroll position, so no message counts as seen
     * before the list is laid out.
     */
    public var hasScrollState: Boolean = false
    /**
     * markRoomRead sends a read marker only when latestEventId equals seenEventId, which means the
     * newest message was on screen with the list at the bottom. Example: latest $b and seen $a
     * send no marker.
     */
    public var latestEventId: String? = null
    public var seenEventId: String? = null
    /**
     * Makes markRoomRead act once per opening of a chat. After it is set, rebuilds show no unread
     * count.
     */
    public var readMarkerSent: Boolean = false
    public var unreadCount: Int = 0
    /**
     * openRoom seeds it, and rebuildTimeline asks the repository for it when it is still null.
     */
    public var firstUnreadEventId: String? = null

    public val apiClient: ApiClient = ApiClient()
    /**
     * Holds the paths of the session and ended-session files that the code below reads and writes.
     */
    public val sessionFiles: FileStore = FileStore(config.paths.sessionFile)
    public val database: MileDexDatabase?
    public val repository: ChatRepository?

    init {
        // allowMainThreadQueries lets the non-suspend methods below, such as openRoom, profileFor
        // and rebuildTimeline, query the DAO on whatever thread calls them. The migration list
        // takes an existing database from version 1 up to 9.
        val built = Room.databaseBuilder(config.context, MileDexDatabase::class.java, config.databaseName)
            .addMigrations(
                MileDexDatabase.MIGRATION_1_2, MileDexDatabase.MIGRATION_2_3,
                MileDexDatabase.MIGRATION_3_4, MileDexDatabase.MIGRATION_4_5,
                MileDexDatabase.MIGRATION_5_6, MileDexDatabase.MIGRATION_6_7,
                MileDexDatabase.MIGRATION_7_8, MileDexDatabase.MIGRATION_8_9
            )
            .allowMainThreadQueries()
            .build()
        database = built
        repository = ChatRepository(built, apiClient, config.clock)
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the others. close cancels this scope
     * and joins the children it had.
     */
    public val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    public val updateManager: UpdateManager? = UpdateManager(
        config.appVersionCode,
        config.paths.sessionFile,
        config.clock,
        config.network,
        FileDownloader(apiClient.baseUrl, apiClient.httpClient),
        ioScope
    )
    /**
     * Falls back to a fixed default state when there is no update manager. isRequired in it stops
     * the sync loop and makes syncOnce answer 426.
     */
    public val updateState: StateFlow<UpdateState> =
        updateManager?.status ?: MutableStateFlow(UpdateState()).asStateFlow()

    // Child scope whose jobs can be cancelled without cancelling the IO scope.
    public val sessionScope: CoroutineScope =
        ioScope.coroutineContext.let { CoroutineScope(it + SupervisorJob(it[Job])) }

    /**
     * Guards isForeground, isRegistering, syncJob and throttledSyncAt. Every call of
     * updateSyncLoop in this class is made while holding it.
     */
    public val syncLock: Any = Any()
    /**
     * Guards reads and writes of session in suspend code. saveSession takes it inside authMutex,
     * and syncPendingDisplayName takes it inside profileMutex, so those orders must not be
     * reversed.
     */
    public val sessionMutex: Mutex = Mutex()
    /**
     * Serializes saving a session and ending one, so a sign-in and a logout never interleave.
     */
    public val authMutex: Mutex = Mutex()
    public val profileMutex: Mutex = Mutex()
    /**
     * Keeps the loop's sync and syncOnce from running at the same time; a long poll holds it until
     * the poll returns.
     */
    public val syncMutex: Mutex = Mutex()
    public val roomMutex: Mutex = Mutex()
    public val roomInfoLock: Any = Any()
    public val editorLock: Any = Any()
    public val uploadMutex: Mutex = Mutex()
    public val roomInfoState: MutableStateFlow<RoomDetails?> = MutableStateFlow(null)
    public val roomInfoFlow: StateFlow<RoomDetails?> = roomInfoState.asStateFlow()
    public val lookupState: MutableStateFlow<LookupState?> = MutableStateFlow(null)
    public val lookupFlow: StateFlow<LookupState?> = lookupState.asStateFlow()

    public var lookupSelection: Set<String> = emptySet()
    public val directoryLock: Any = Any()
    public var directoryJoinedIds: Set<String> = emptySet()
    /**
     * Guards the open chat's state. rebuildTimeline takes it only briefly, to read a snapshot and
     * to publish.
     */
    public val timelineLock: Any = Any()
    /**
     * Held for a whole rebuild, so timeline builds run one at a time while the slow database build
     * stays outside timelineLock.
     */
    public val timelineBuildLock: Any = Any()
    public val catchUpLock: Any = Any()
    /**
     * Guards voiceDraft. discardVoiceDraft expects its callers to hold it, and the calls in this
     * class do.
     */
    public val voiceLock: Any = Any()
    /**
     * With a buffer of one, tryEmit succeeds while no signal is pending and fails while one is. A
     * burst of changes therefore reaches a slow collector as a single signal.
     */
    public val roomsChanged: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    /**
     * Read once at construction. An unreadable or malformed file, or a blank token or user id,
     * gives null, and the app then starts signed out.
     */
    public val storedSession: SessionCredentials? = run {
        val sessionFile = sessionFiles.sessionFile
        if (sessionFile.isFile) {
            val stored = runCatching {
                JsonConfig.json.decodeFromString(StoredSessionRecordSerializer.INSTANCE, sessionFile.readText(Charsets.UTF_8)) as SessionCredentials
            }.getOrNull()
            if (stored == null || stored.accessToken.isBlank() || stored.userId.isBlank()) null else stored
        } else {
            null
        }
    }

    /**
     * Looked up only when there is no usable session. A blank username counts as none, and a
     * decode error is swallowed into null.
     */
    private val endedUserId: String? = if (storedSession == null) {
        val endedFile = sessionFiles.endedSessionFile
        if (endedFile.isFile) {
            runCatching {
                JsonConfig.json.decodeFromString(EndedSessionRecordSerializer.INSTANCE, endedFile.readText(Charsets.UTF_8)) as EndedSessionRecord
            }.getOrNull()?.username?.takeUnless { it.isBlank() }
        } else {
            null
        }
    } else {
        null
    }

    /**
     * Example: no session file but an ended record with username anna gives SESSION_ENDED, and
     * neither gives SIGNED_OUT.
     */
    public val accountStatus: MutableStateFlow<AuthState> = MutableStateFlow(
        if (storedSession != null) AuthState.ACTIVE
        else if (endedUserId != null) AuthState.SESSION_ENDED
        else AuthState.SIGNED_OUT
    )
    public val accountState: MutableStateFlow<AccountInfo?> = MutableStateFlow(storedSession?.toSessionInfo())
    public val noticeState: MutableStateFlow<Any?> = MutableStateFlow(null)
    public val profileState: MutableStateFlow<ProfileState?> =
        MutableStateFlow(storedSession?.let { profileFor(it) })
    @Volatile
    public var session: SessionCredentials? = storedSession
    /**
     * Starts true so a newly opened chat counts as at the bottom until the screen reports
     * otherwise.
     */
    public var isAtBottom: Boolean = true

    init {
        "https://chat-server.example".trimEnd('/')
    }

    // conversation: the open chat's timeline, its draft and its scroll state.
    public val timelineState: MutableStateFlow<ChatSummary?> = MutableStateFlow(null)

        /**
         * Adds LoadingOlder at the head only when it is missing and removes it only when present,
         * so repeated calls do nothing more. Example: loading true on [a, b] gives [LoadingOlder,
         * a, b], and a second call leaves that as it is.
         */
        public fun withLoadingIndicator(timeline: ChatSummary, loading: Boolean): ChatSummary {
            var items = timeline.items
            val hasIndicator = items.firstOrNull() == LoadingOlder.INSTANCE
            if (loading) {
                if (!hasIndicator) {
                    items = listOf(LoadingOlder.INSTANCE) + items
                }
            } else if (hasIndicator) {
                items = items.drop(1)
            }
            return ChatSummary.`copy$default`(timeline, items, loading, 0, 0x100)
        }


    public val voiceState: MutableStateFlow<VoiceUiState> = MutableStateFlow(VoiceUiState())
    /**
     * With a buffer of 8, tryEmit drops an error only when eight are already waiting for a
     * collector.
     */
    public val voiceErrors: MutableSharedFlow<VoiceError> = MutableSharedFlow(extraBufferCapacity = 8)
    /**
     * Starts as the ended session's username, and saveSession clears it.
     */
    public val lastUsername: MutableStateFlow<String?> = MutableStateFlow(endedUserId)

    public val mediaBusyFlow: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    public val connectivity: StateFlow<ConnectionType> = config.network.state
    public val accountFlow: StateFlow<AccountInfo?> = accountState.asStateFlow()
    public val noticeFlow: StateFlow<Any?> = noticeState.asStateFlow()
    public val profileFlow: StateFlow<ProfileState?> = profileState.asStateFlow()

    /**
     * Read synchronously at construction from the database for the stored user, so the chat list
     * can show before any sync; without a repository it is RoomListLoading.
     */
    private val initialRoomList: RoomListState =
        repository?.loadRoomList(storedSession?.userId, null) ?: RoomListLoading

    public val roomListState: MutableStateFlow<RoomListState> = MutableStateFlow(initialRoomList)
    /**
     * Kept in step with roomListState by applyRoomList.
     */
    public val hasOrganizerGroupState: MutableStateFlow<Boolean> =
        MutableStateFlow(hasOrganizerGroup(initialRoomList))
    public val activeBackfills: AtomicInteger = AtomicInteger(0)
    public val roomListFlow: StateFlow<RoomListState> = roomListState.asStateFlow()
    public val hasOrganizerGroupFlow: StateFlow<Boolean> = hasOrganizerGroupState.asStateFlow()

    // media: the media cache (thumbnails, the photo viewer's downloads, voice playback). Its first
    // callback rebuilds a chat's timeline when its media changed, the second when a voice message
    // stopped or the downloads were cancelled; the third tells the chat list.
    @JvmField
    public val mediaCache: MediaCache? = database?.let { db ->
        MediaCache(
            sessionScope,
            db,
            apiClient,
            config.clock,
            config,
            config.paths.sessionFile,
            ProfileInstallerUtils(0),
            AudioPlayer(config.context),
            config.context,
            { session },
            { roomId: String -> rebuildTimeline(roomId, false) },
            { roomId: String -> rebuildTimeline(roomId, false) },
            { roomsChanged.tryEmit(Unit) }
        )
    }
    /**
     * Empty flows stand in when there is no media cache, so collectors need no null check.
     */
    public val uploadEvents: Flow<Any?> = mediaCache?.uploadFlow ?: emptyFlow()
    public val downloadEvents: Flow<Any?> = mediaCache?.downloadFlow ?: emptyFlow()
    public val voiceFlow: StateFlow<VoiceUiState> = voiceState.asStateFlow()
    public val voiceErrorFlow: SharedFlow<VoiceError> = voiceErrors.asSharedFlow()

    /** A voice message that could not be played (the chat's "cannot play" message, ChatStartCoroutine). */
    public val chatUpdates: Flow<Unit> = mediaCache?.voiceFailures ?: emptyFlow()

    public val draftManager: DataStoreHandle?

    init {
        // Removes recording drafts left from an earlier run. startVoiceRecording writes each new
        // draft under this folder.
        File(config.paths.sessionFile, "media/recording_draft").deleteRecursively()
        val repo = repository
        val db = database
        // The send queue exists only when both the database and the repository do. Building it
        // also wires the repository's callbacks to this object.
        draftManager = if (db != null && repo != null) {
            repo.onRoomsChanged = { roomsChanged.tryEmit(Unit) }
            repo.mediaCache = mediaCache
            // A 401 the repository meets on its own ends the session through handleUnauthorized in
            // sessionScope.
            repo.onSessionExpired = { sessionScope.launch { handleUnauthorized(null, null) } }
            // The queue runs while the app is in the foreground and the session is open. When a
            // chat's queue has drained, its read marker goes (scheduleReadReceipt).
            val manager = DataStoreHandle(
                sessionScope,
                sessionScope.coroutineContext[Job]!!,
                connectivity,
                db,
                db.dao(),
                apiClient,
                mediaCache,
                { session },
                { isForeground },
                { isClosed },
                { _: String -> roomsChanged.tryEmit(Unit) },
                { roomId: String -> rebuildTimeline(roomId, false) },
                { _: String, roomId: String -> scheduleReadReceipt(roomId) },
                { target: SessionCredentials, job: Job? -> handleUnauthorized(job, target) }
            )
            // Each applied sync lets the send queue resume.
            repo.onSyncApplied = { manager.resumeSyncs() }
            manager
        } else {
            null
        }
        // UNDISPATCHED makes collection start on the constructing thread. A StateFlow delivers its
        // current value first, so the loop is evaluated for the present connectivity before the
        // launch returns.
        ioScope.launch(start = CoroutineStart.UNDISPATCHED) {
            connectivity.collect { synchronized(syncLock) { updateSyncLoop() } }
        }
        // A change of update state is evaluated the same way; a required update, for example,
        // stops the loop.
        if (updateManager != null) {
            ioScope.launch {
                updateState.collect { synchronized(syncLock) { updateSyncLoop() } }
            }
        }
    }


    public companion object {
        /**
         * Backoff steps indexed by min(failures, 4): the first failure waits 2 s, the second 5 s,
         * and the fifth and later ones 60 s.
         */
        @JvmField
        public val RETRY_DELAYS_MS: LongArray = longArrayOf(2000L, 5000L, 15000L, 30000L, 60000L)

        /**
         * Used by scheduleThrottledSync: a sync that started within this many milliseconds on
         * config.clock blocks another.
         */
        public const val THROTTLED_SYNC_MS: Long = 10_000L

        /**
         * True only for a loaded list that holds a joined chat of kind ORGANIZERS_GROUP.
         * RoomListLoading and RoomListEmpty give false. ChatRoom.kind is a string, so it is
         * compared with the enum's name.
         */
        @JvmStatic
        public fun hasOrganizerGroup(list: RoomListState): Boolean {
            val loaded = list as? RoomListLoaded
            if (loaded != null) {
                val groups = loaded.chats as List<ChatRoom>
                if (!groups.isEmpty()) {
                    for (group in groups) {
                        if (group.kind == RoomKind.ORGANIZERS_GROUP.name && group.isJoined) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * The pattern most actions share: no session gives UnauthorizedError and no repository gives
     * NetworkError, both without a request. The call runs on IO, and an unauthorized failure ends
     * the captured session.
     */
    public suspend fun leaveRoom(roomId: String): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        val result: ApiResult = withContext(Dispatchers.IO) {
            repo.leaveRoom(current, roomId)
        }
        if (result is ApiFailure && result.error is UnauthorizedError) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return result
    }

    /**
     * Records the change as a pending reaction, rebuilds the timeline so it shows at once, and
     * then sends it. A failed local check returns an error before anything is recorded.
     */
    public suspend fun toggleReaction(roomId: String, eventId: String, emoji: String): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        val refresh = { rebuildTimeline(roomId, false) }
        val result: ApiResult = run {
            // These checks run locally first, before any request. They reject rooms not joined,
            // missing or redacted events, and content other than text, emote, voice, image or
            // file. The react permission check comes in with the room details.
            val room = repo.dao.findByKey(roomId)
            // A missing or not-joined chat answers 403 locally, with no request sent.
            if (room == null || room.membership != "join") {
                return@run ApiFailure(HttpError(403, "M_FORBIDDEN"))
            }
            val event = repo.dao.findSession(roomId, eventId)
            // The target must be stored, reactable and not redacted; otherwise the answer is 400.
            if (event == null || !TimelineRules.isReactable(event) || event.redactedByEventId != null) {
                return@run ApiFailure(HttpError(400, "M_UNKNOWN"))
            }
            val content = TimelineRules.parseContent(event, "", null, emptyList())?.content
            // Only text, emote, voice, image and file content take reactions.
            if (content !is PlainText && content !is EmoteBody && content !is VoiceBody &&
                content !is ImageBody && content !is FileBody
            ) {
                return@run ApiFailure(HttpError(400, "M_UNKNOWN"))
            }
            // The normalized key compares reactions written in different ways. A key that
            // normalizes to nothing is refused.
            val key = EmojiNormalizer.normalize(emoji)
            if (key.length == 0) {
                return@run ApiFailure(HttpError(400, "M_UNKNOWN"))
            }
            var reactionId = 0L
            var removing = false
            var emojiToSend: String? = null
            // Reading the stored reactions, merging the pending ones and reserving an id are done
            // as one step, so two quick toggles of one emoji see each other's change.
            synchronized(repo.reactionLock) {
                val annotations = repo.dao.listByStatus(roomId)
                val redactions = repo.dao.getRedactionEvents(roomId)
                val eventReactions =
                    TimelineRules.groupReactions(current.userId, annotations, redactions)[eventId] ?: emptyList()
                val pending = repo.pendingReactions[roomId]?.get(eventId)
                val merged = TimelineRules.applyPending(eventReactions, current.userId, pending)
                val existing = TimelineRules.summarize(current.userId, merged)
                    .firstOrNull { EmojiNormalizer.normalize(it.emoji) == key }
                // Removing applies when the user's own reaction with this key is already shown.
                // Example: an earlier own thumbs-up makes this a removal, and emojiToSend stays
                // null.
                removing = existing != null && existing.isOwn
                emojiToSend = if (!removing) {
                    // An existing reaction's spelling is reused so the new one joins its group.
                    // Otherwise the known emoji whose normalized form equals the input without
                    // U+FE0F is used, and failing that the input as given.
                    existing?.emoji ?: run {
                        val stripped = emoji.replace("\ufe0f", "")
                        EmojiNormalizer.knownEmoji.firstOrNull { EmojiNormalizer.normalize(it) == stripped } ?: emoji
                    }
                } else {
                    null
                }
                // The id names this change for removePendingReaction and sendReaction.
                val id = repo.nextReactionId
                repo.nextReactionId = id + 1L
                reactionId = id
                val change = if (removing) PendingReaction.Remove(id, key) else PendingReaction.Add(id, emojiToSend!!)
                // Each event holds at most one pending change, and a newer toggle replaces the
                // older one in the map.
                repo.pendingReactions.getOrPut(roomId) { HashMap() }[eventId] = change
            }
            refresh()
            // Offline: the pending change is taken back and the timeline rebuilt, so nothing stays
            // shown that was never sent.
            if (connectivity.value == ConnectionType.NONE) {
                repo.removePendingReaction(roomId, eventId, reactionId)
                refresh()
                return@run ApiFailure(NetworkError)
            }
            withContext(Dispatchers.IO) {
                repo.sendReaction(roomId, eventId, current, removing, emojiToSend, reactionId, refresh, key)
            }
        }
        if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return result
    }

    /**
     * Returns the running or newly launched catch-up, or null when no room needs one or it cannot
     * run now.
     */
    public fun startCatchUp(): Job? {
        val repo = repository
        if (repo != null && !repo.roomsNeedingCatchUp().isEmpty()) {
            synchronized(catchUpLock) {
                // Checked under catchUpLock, so close or a sign-out cannot interleave with
                // starting a job.
                if (isClosed || session == null || connectivity.value == ConnectionType.NONE) {
                    return null
                }
                val running = catchUpJob
                if (running == null || !running.isActive) {
                    catchUpRerun = false
                    val job = sessionScope.launch { repo.catchUpRooms() }
                    catchUpJob = job
                    return job
                }
                // A call during a running catch-up only marks it and returns the running job for
                // the caller to await.
                catchUpRerun = true
                return running
            }
        }
        return null
    }

    public fun applyRoomList(list: RoomListState) {
        // The flag is published before the list, so a collector reacting to the new list reads a
        // matching flag.
        hasOrganizerGroupState.value = hasOrganizerGroup(list)
        roomListState.value = list
        val current = session
        // The profile is filled from the database only while the credentials lack a name or
        // avatar.
        if (current != null && (current.displayName == null || current.avatarUrl == null)) {
            val profile = profileFor(current)
            // The update keeps the state unchanged when the session changed, the state is for
            // another user, or the object is closed.
            profileState.update { state ->
                if (session === current && state != null && state.userId == current.userId && !isClosed) {
                    ProfileState.copy(state, profile.displayName, false, false, profile.avatarUrl, 0x18)
                } else {
                    state
                }
            }
        }
        // The edit screen's group is read again after each list change.
        refreshRoomDetails()
    }

    public suspend fun forgetRoom(roomId: String): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        val userId: String? = current.userId
        // A missing local row does not block the request.
        val room = repo.dao.findByKey(roomId)
        // A direct chat can be forgotten only once isDirectChatClosed says so; any other chat only
        // when it is no longer joined. Example: a joined group answers 403 without a request.
        if (room != null && (if (room.kind == "DIRECT_CHAT") userId == null || !repo.isDirectChatClosed(room, userId) else room.membership == "join")) {
            return ApiFailure(HttpError(403, "M_FORBIDDEN"))
        }
        val paths = config.paths
        val filesDir = paths.sessionFile
        val cacheDir = paths.endedSessionFile
        val result: ApiResult = withContext(Dispatchers.IO) {
            // The repository gets a check that this session is still current and a way to stop the
            // chat's voice playback.
            repo.forgetRoom(roomId, current, { isCurrentSession(current) }, { mediaCache?.stopVoice(roomId, true) }, filesDir, cacheDir)
        }
        if (result is ApiFailure && result.error is UnauthorizedError) {
            handleUnauthorized(coroutineContext[Job], current)
            return result
        }
        if (result is ApiSuccess) {
            // The list is reloaded so the forgotten chat's row goes at once.
            applyRoomList(repo.loadRoomList(current.userId, null))
        }
        return result
    }

    /** Uploads a prepared photo; Success(mxc content URI) on success. */
    public suspend fun uploadAvatar(photo: PreparedAvatarPhoto): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        // Offline answers NetworkError before any upload starts.
        if (!isOnline()) return ApiFailure(NetworkError)
        val result = withContext(Dispatchers.IO) {
            // The upload always uses the name avatar.jpg and the type image/jpeg, matching what
            // prepareAvatar writes.
            apiClient.uploadMedia(current.accessToken, "avatar.jpg", "image/jpeg", File(photo.previewFilePath)) as ApiResult
        }
        if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return result
    }

    public suspend fun redactEvent(roomId: String, eventId: String): ApiResult {
        // Connectivity is checked before the session, so offline answers NetworkError even when
        // signed out.
        if (connectivity.value == ConnectionType.NONE) {
            return ApiFailure(NetworkError)
        }
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        val now = System.currentTimeMillis()
        // The id is the millisecond time plus the first 12 characters of a UUID without hyphens.
        // Example: a UUID starting 1b4e28ba-2fa1 contributes 1b4e28ba2fa1.
        val transactionId = "ql_redact_" + now + "_" + UUID.randomUUID().toString().replace("-", "").take(12)
        val result: ApiResult = withContext(Dispatchers.IO) {
            repo.redactEvent(roomId, eventId, current, transactionId) { id: String -> rebuildTimeline(id, false) }
        }
        if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
            handleUnauthorized(coroutineContext[Job], current)
            return result
        }
        if (result is ApiSuccess) {
            // The media cache is told first, so the rebuilt timeline no longer shows the redacted
            // message's media.
            mediaCache?.onMessageUpdated(roomId)
            rebuildTimeline(roomId, false)
        }
        return result
    }

    public fun discardVoiceDraft(roomId: String?) {
        val draft = voiceDraft
        // A null roomId discards any draft; otherwise only the draft of that chat goes.
        if (draft != null && (roomId == null || draft.chatId == roomId)) {
            voiceDraft = null
            draft.timerJob?.cancel()
            draft.timerJob = null
            // Only a running recording is cancelled; a draft stopped at the limit already has its
            // file closed.
            if (draft.phase == VoiceState.RECORDING) {
                config.voiceRecorder.cancelRecording()
            }
            // The draft's whole folder is deleted, not just the audio file.
            draft.destFile.parentFile?.deleteRecursively()
            voiceState.value = VoiceUiState()
        }
    }

    public suspend fun syncPendingDisplayName(target: SessionCredentials): SessionCredentials =
        profileMutex.withLock {
            // Lock order is profileMutex, then sessionMutex. A replaced or closed session gives
            // back the target unchanged.
            val active = sessionMutex.withLock { activeSession(target) } ?: return@withLock target
            val pendingName = active.pendingDisplayName
            // Nothing is sent while no name is pending or the device is offline.
            if (pendingName == null || connectivity.value == ConnectionType.NONE) {
                return@withLock active
            }
            val result = apiClient.setDisplayName(active.accessToken, active.userId, pendingName)
            // On any failure the name stays pending for a later try; only a 401 ends the session.
            if (result !is ApiSuccess) {
                if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE && !isClosed) {
                    handleUnauthorized(coroutineContext[Job], active)
                }
                return@withLock active
            }
            // A confirmed save clears the pending name. If the session changed meanwhile,
            // applyProfile gives null and the active credentials are returned.
            applyProfile(active, pendingName, true, null) ?: active
        }

    public suspend fun endSession(unauthorized: Boolean, target: SessionCredentials, job: Job?) {
        authMutex.withLock {
            // NonCancellable lets logout finish even when the calling coroutine is cancelled part
            // way through.
            withContext(NonCancellable + Dispatchers.IO) {
                logout(target, unauthorized, job ?: coroutineContext[Job]!!)
            }
        }
    }

    // auth: registration (moved from the parked part)
    public suspend fun findAvailableUsername(base: String): String? {
        // Tries the base cut to 31 characters with suffixes 2 to 9. Example: base anna with anna2
        // taken and anna3 free gives anna3; with all of them taken, null.
        val prefix = base.take(31)
        var suffix = 2
        // Going offline ends the search with null.
        while (suffix < 10 && connectivity.value != ConnectionType.NONE) {
            val candidate = prefix + suffix
            when (val result = apiClient.checkUsernameAvailable(candidate) as ApiResult) {
                is ApiFailure -> return null
                is ApiSuccess -> when (result.value as UsernameStatus) {
                    UsernameStatus.Available -> return candidate
                    // Only a taken name moves to the next suffix; a failure or an invalid name
                    // ends the search.
                    UsernameStatus.Taken -> suffix++
                    UsernameStatus.Invalid -> return null
                }
            }
        }
        return null
    }


    // sheets:
    /**
     * When the reply target is not a stored event, the unsent outgoing message is used.
     */
    public fun getDraftReplyPreview(roomId: String): TimelineReplyQuote? {
        val manager = draftManager ?: return null
        val dao = manager.dao
        val current = session ?: return null
        // Null when there is no draft, no reply target, or no stored chat.
        val draft = dao.findRecord(roomId) ?: return null
        val eventId = draft.replyToEventId ?: return null
        if (dao.findByKey(roomId) == null) {
            return null
        }
        val event = dao.findSession(roomId, eventId)
        if (event != null) {
            // Members keyed by user id give the quoted sender's name, and a sender with no member
            // row shows as the raw id.
            val users = (dao.listByKey(roomId) as List<*>).map { it as ChatMemberEntity }.associateBy { it.userId }
            return quoteOf(eventId, event, current.userId, { id: String -> users[id]?.displayName ?: id }, emptyList())
        }
        // A target that is not a stored event may be a queued message of this chat. It is quoted
        // as the user's own message: a photo placeholder for PHOTO, else its text.
        val outgoing = dao.findItemByPath(roomId, eventId) ?: return null
        val body = when (outgoing.messageKind) {
            "PHOTO" -> PhotoContent
            else -> TextContent(outgoing.body)
        }
        return TimelineReplyQuote(eventId, SelfSender, body)
    }

    public fun onOlderMessagesLoaded(roomId: String, job: Job) {
        synchronized(timelineLock) {
            // Only the load that is still current ends here; a cancelled or replaced load finds a
            // different job and changes nothing.
            if (openRoomId == roomId && olderLoadJob === job) {
                isLoadingOlder = false
                olderLoadJob = null
                // The cool-down flag is cleared by a job that loadOlderMessages or openRoom may
                // cancel, and the clear applies only while the same chat is open.
                olderLoadCoolingDown = true
                val timeline = timelineState.value
                if (timeline != null && timeline.chatId == roomId) {
                    timelineState.value = withLoadingIndicator(timeline, false)
                }
                olderLoadCooldownJob?.cancel()
                olderLoadCooldownJob = sessionScope.launch {
                    synchronized(timelineLock) {
                        if (openRoomId == roomId) {
                            olderLoadCoolingDown = false
                        }
                    }
                }
            }
        }
    }

    public fun hasPendingRoomInfoWork(): Boolean {
        return roomInfoSaving || roomInfoError != null || pendingRoomEdit != null || pendingRoleEdit != null || pendingAvatarEdit != null
    }

    // chats: answering an invitation from the chat list (moved from the parked part)
    public suspend fun acceptInvite(roomId: String): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        val result: ApiResult = withContext(Dispatchers.IO) {
            repo.acceptInvite(roomId, current)
        }
        if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
            handleUnauthorized(coroutineContext[Job], current)
            return result
        }
        if (result is ApiSuccess) {
            // Read under timelineLock; the timeline is rebuilt only when the accepted chat is the
            // open one.
            val isOpen = synchronized(timelineLock) { openRoomId == roomId }
            if (isOpen) {
                rebuildTimeline(roomId, false)
            }
            roomsChanged.tryEmit(Unit)
            return result
        }
        return result
    }

    public fun isCurrentSession(credentials: SessionCredentials): Boolean {
        val current = session ?: return false
        // Two credentials match only with the same user id and access token, so a new sign-in of
        // the same user counts as a different session.
        return current.userId == credentials.userId && current.accessToken == credentials.accessToken
    }

    public fun scheduleReadReceipt(roomId: String) {
        synchronized(timelineLock) {
            // Nothing is scheduled for a chat that is not open, or while closed or paused.
            if (openRoomId == roomId && !isClosed && !isPaused) {
                readReceiptJob?.cancel()
                readReceiptJob = sessionScope.launch { markRoomRead(roomId) }
            }
        }
    }

    public fun markRoomRead(roomId: String) {
        // The chat's voice draft and playback are dropped first, whether or not it is still open.
        synchronized(voiceLock) {
            discardVoiceDraft(roomId)
        }
        mediaCache?.stopVoice(roomId, false)
        val repo = repository ?: return
        val userId = session?.userId
        val hadUnread: Boolean
        val markerId: String?
        val reachedLatest: Boolean
        synchronized(timelineLock) {
            // Runs once per opening: later calls and calls for a chat that is no longer open
            // return here.
            if (openRoomId != roomId || readMarkerSent) {
                return
            }
            readMarkerSent = true
            hadUnread = unreadCount > 0
            unreadCount = 0
            firstUnreadEventId = null
            unreadAnchorEventId = null
            unreadAnchorResolved = false
            val latest = latestEventId
            // A marker is chosen only when the newest message was seen at the bottom. The unread
            // count is cleared either way.
            if (latest != null && latest == seenEventId) {
                reachedLatest = true
                markerId = latest
            } else {
                reachedLatest = false
                markerId = null
            }
        }
        // A rebuild is needed only when there was an unread count, so its divider disappears.
        if (hadUnread) {
            mediaCache?.onMessageUpdated(roomId)
            rebuildTimeline(roomId, false)
        }
        if (reachedLatest && markerId != null && userId != null) {
            var marked = false
            // A blank id is never written. A successful write reloads the chat list and starts a
            // catch-up.
            if (!markerId.isBlank()) {
                marked = repo.database.runInTransaction(Callable { repo.markReadUpTo(roomId, markerId) })
            }
            if (marked) {
                applyRoomList(repo.loadRoomList(userId, null))
                startCatchUp()
            }
        }
    }


    public suspend fun resolveMedia(url: String?): ApiResult {
        // No URL, or no media cache, answers Success(null) rather than an error.
        if (url == null || url.isBlank()) {
            return ApiSuccess(null)
        }
        val current = session ?: return ApiFailure(UnauthorizedError.INSTANCE)
        if (mediaCache == null) {
            return ApiSuccess(null)
        }
        // withMediaManager gives null when the session changed or the object closed, and that is
        // reported as UnauthorizedError.
        val result = withMediaManager(current) { it.fetchAvatar(current, url) } ?: ApiFailure(UnauthorizedError.INSTANCE)
        if (result is ApiFailure && result.error is UnauthorizedError) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return result
    }

    public suspend fun login(username: String, password: String): ApiResult {
        // A rate-limit block left from an earlier attempt answers at once with the time remaining.
        val retryMs = loginRetryDelayMs()
        if (retryMs > 0L) {
            return ApiFailure(RateLimitedError(retryMs))
        }
        if (connectivity.value == ConnectionType.NONE) {
            return ApiFailure(NetworkError)
        }
        val user = username.trim()
        val url = apiClient.baseUrl.newBuilder().addPathSegments("_matrix/client/v3/login").build()
        val body = JsonConfig.json.encodeToString(LoginRequestBody.Companion.serializer(), LoginRequestBody(LoginIdentifierPayload(user), password))
        val request = Request.Builder()
            .url(url)
            .method("POST", body.toRequestBody(ApiClient.JSON_MEDIA_TYPE))
            .header("Accept", "application/json")
            .build()
        // The Matrix login request posts the trimmed username with the password; ResponseParser
        // kind 0 reads the answer.
        val result = apiClient.executeRequest(request, ResponseParser(apiClient, 0)) as ApiResult
        val response = when (result) {
            is ApiFailure -> {
                val error = result.error
                // A server retry time becomes a block on the elapsedRealtime clock that later
                // attempts respect.
                if (error is RateLimitedError && error.retryAfterMs > 0L) {
                    loginBlockedUntil = SystemClock.elapsedRealtime() + error.retryAfterMs
                }
                return result
            }
            else -> (result as ApiSuccess).value
        }
        // Wrong credentials come back as Success(InvalidCredentials), not as a failure; any
        // response type not named here gives Success(AccountClosedError).
        when (response) {
            is LoginForbidden -> return ApiSuccess(InvalidCredentials)
            is ServerLoginError -> {
                // A response that carries a token clears any block and saves the session with
                // source LOGIN before returning.
                loginBlockedUntil = 0L
                // The user id's localpart, by UserIdText.localpartOrDefault, with the trimmed
                // typed name as the default.
                val homeserver = UserIdText.localpartOrDefault(response.userId, user)
                val credentials = SessionCredentials(response.accessToken, response.userId, homeserver, response.deviceId, null)
                saveSession(credentials, "LOGIN")
                return ApiSuccess(LoginSuccess(credentials.toSessionInfo()))
            }
            else -> return ApiSuccess(AccountClosedError)
        }
    }

    public fun loginRetryDelayMs(): Long {
        val blockedUntil = loginBlockedUntil
        if (blockedUntil > 0L) {
            // Measured on elapsedRealtime, so changing the wall clock does not shorten a block.
            // Example: a deadline 3000 ms ahead gives 3000, and a passed one gives 0.
            val remaining = blockedUntil - SystemClock.elapsedRealtime()
            if (remaining > 0L) {
                return remaining
            }
        }
        return 0L
    }

    /**
     * Always returns the shared timeline flow. Closed or signed out, it returns without touching
     * any state.
     */
    public fun openRoom(roomId: String): StateFlow<ChatSummary?> {
        val online = connectivity.value != ConnectionType.NONE
        val repo = repository
        val current = session
        if (isClosed || current == null) {
            return timelineState.asStateFlow()
        }
        // The unread count comes from the chat's row only for a joined chat with a positive count;
        // anything else gives 0 and no first unread.
        val unread: Pair<Int, String?> = if (repo != null) {
            val userId: String? = current.userId
            val dao = repo.dao
            if (userId == null) {
                Pair(0, null)
            } else {
                val room = dao.findByKey(roomId)
                if (room == null || room.membership != "join") {
                    Pair(0, null)
                } else {
                    val count = room.unreadCount
                    if (count <= 0) {
                        Pair(0, null)
                    } else {
                        val chunk = dao.findTask(roomId)
                        if (chunk != null) {
                            // The first-unread hint is the id of the user's own last event among
                            // the events dao.listByTypeAndName returns for the chunk's
                            // stretchOrder; rebuildTimeline asks the repository when it is null.
                            val events = (dao.listByTypeAndName(chunk.stretchOrder, roomId) as List<*>).map { it as ChatEventEntity }
                            val lastOwn = events.lastOrNull { it.sender == userId }
                            Pair(count, lastOwn?.eventId)
                        } else {
                            Pair(count, null)
                        }
                    }
                }
            }
        } else {
            Pair(0, null)
        }
        val count = unread.first
        val firstUnread = unread.second
        // The previous chat's jobs are cancelled, and every per-chat field starts fresh for this
        // one. The chat opens paused when the app is in the background.
        synchronized(timelineLock) {
            roomLoadJob?.cancel()
            olderLoadJob?.cancel()
            readReceiptJob?.cancel()
            olderLoadCooldownJob?.cancel()
            resumeRoomLoad = false
            resumeOlderLoad = false
            isPaused = !isForeground
            openRoomId = roomId
            isAtBottom = true
            hasScrollState = false
            latestEventId = null
            seenEventId = null
            readMarkerSent = false
            unreadCount = count
            firstUnreadEventId = firstUnread
            unreadAnchorEventId = null
            // With nothing unread, or offline, the anchor is taken as settled, and builds may use
            // the anchor they report.
            unreadAnchorResolved = count <= 0 || !online
            isTimelineVisible = false
            isLoadingOlder = false
            newBelowCount = 0
            olderLoadCoolingDown = false
            if (repo != null) {
                // The repository's change callback is replaced so only this chat's changes
                // rebuild, marked as appended.
                repo.onTimelineChanged = { id: String -> if (id == roomId) rebuildTimeline(roomId, true) }
            }
        }
        // Without a repository nothing can be built, and the flow holds null.
        if (repo == null) {
            timelineState.value = null
            return timelineState.asStateFlow()
        }
        // The first build comes from the database before any network refresh.
        mediaCache?.onMessageUpdated(roomId)
        rebuildTimeline(roomId, false)
        synchronized(timelineLock) {
            // The refresh starts only if the chat is still the open one and the device was online.
            // While paused it is deferred to setForeground(true).
            if (openRoomId == roomId && online) {
                if (isPaused) {
                    resumeRoomLoad = true
                } else {
                    roomLoadJob = sessionScope.launch { repo.refreshRoom(current, roomId) }
                }
            }
        }
        return timelineState.asStateFlow()
    }


    public suspend fun rejectInvite(roomId: String): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        val result: ApiResult = withContext(Dispatchers.IO) {
            repo.rejectInvite(roomId, current)
        }
        if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
            handleUnauthorized(coroutineContext[Job], current)
            return result
        }
        if (result is ApiSuccess) {
            // The list without the invitation, so that its row goes now rather than at the next sync.
            applyRoomList(repo.loadRoomList(current.userId, null))
            roomsChanged.tryEmit(Unit)
        }
        return result
    }

    public suspend fun saveSession(credentials: SessionCredentials, source: String): Unit? {
        // Lock order is authMutex, then sessionMutex. The sync loop and send queue are started
        // only after both are released.
        return authMutex.withLock {
            sessionMutex.withLock {
                // The file is written before memory changes, so a failed write leaves the previous
                // session in place.
                FileStore.writeFileAtomically(
                    sessionFiles.sessionFile,
                    JsonConfig.json.encodeToString(StoredSessionRecordSerializer.INSTANCE, credentials)
                )
                // A new sign-in removes the ended-session record, so the next start does not show
                // SESSION_ENDED.
                val endedFile = sessionFiles.endedSessionFile
                if (endedFile.exists()) {
                    endedFile.delete()
                }
                session = credentials
                lastUsername.value = null
                accountState.value = credentials.toSessionInfo()
                accountStatus.value = AuthState.ACTIVE
                repository?.let { repo ->
                    val userId = credentials.userId
                    // The sign-in and its source, LOGIN or REGISTER, are recorded in one
                    // transaction.
                    repo.database.runInTransaction(Runnable { repo.recordSignIn(userId, source) })
                }
                profileState.value = profileFor(credentials)
                repository?.let { repo ->
                    applyRoomList(repo.loadRoomList(credentials.userId, source))
                }
            }
            // A new session may start the loop now that accountStatus is ACTIVE.
            synchronized(syncLock) {
                updateSyncLoop()
            }
            // The send queue resumes unless it is suspended or disabled. The result is null only
            // when there is no send queue.
            draftManager?.let { manager ->
                if (!manager.syncSuspended() && manager.syncEnabled()) {
                    synchronized(manager.lock) {
                        manager.resumeSyncs()
                    }
                }
                Unit
            }
        }
    }

    public suspend fun reloadRoomList(credentials: SessionCredentials, repo: ChatRepository) {
        sessionMutex.withLock {
            // A sync that finishes after an account switch does not overwrite the new account's
            // list.
            if (isCurrentSession(credentials)) {
                applyRoomList(repo.loadRoomList(credentials.userId, null))
            }
        }
    }

    public suspend fun joinRoom(roomId: String): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        // The repository checks connectivity itself through the isOnline callback.
        val result = repo.joinRoom(current, roomId) { isOnline() }
        if (result is ApiFailure && result.error is UnauthorizedError) {
            handleUnauthorized(coroutineContext[Job], current)
            return result
        }
        if (result is ApiSuccess) {
            roomsChanged.tryEmit(Unit)
        }
        return result
    }

    public fun profileFor(credentials: SessionCredentials): ProfileState {
        val userId = credentials.userId
        val homeserver = credentials.username
        val repo = repository
        // Credentials come first, then the stored user row. Example: a name of "" in the
        // credentials does not fall back to the row, and as a blank string it becomes null.
        val displayName = credentials.displayName ?: repo?.dao?.findUploadByKey(userId)?.displayName
        val name = if (displayName != null && !displayName.isBlank()) displayName else null
        val avatarUrl = credentials.avatarUrl ?: repo?.dao?.findUploadByKey(credentials.userId)?.avatarUrl
        val avatar = if (avatarUrl != null && !avatarUrl.isBlank()) avatarUrl else null
        return ProfileState(userId, homeserver, name, false, false, avatar)
    }

    public fun updateSyncLoop() {
        // The loop runs only in the foreground, outside registration, with an active session and
        // no required update.
        if (isForeground && !isRegistering && session != null && accountStatus.value == AuthState.ACTIVE &&
            !updateState.value.isRequired
        ) {
            val running = syncJob
            // A running loop is left alone, so repeated calls do not restart it.
            if (running != null && running.isActive) {
                return
            }
            val previous = previousSyncJob
            previous?.cancel()
            val job = sessionScope.launch {
                // The new loop waits for the last one to end, so two loops never overlap.
                previous?.join()
                runSyncLoop()
            }
            syncJob = job
            previousSyncJob = job
            return
        }
        // When the conditions fail the running loop is cancelled, but previousSyncJob stays so the
        // next start waits for it.
        syncJob?.cancel()
        syncJob = null
    }

    public fun rebuildTimeline(roomId: String, appended: Boolean) {
        // Checked once before waiting for the build lock and again after taking it, since close
        // may run in between.
        if (isClosed) {
            return
        }
        synchronized(timelineBuildLock) {
            if (isClosed) {
                return
            }
            val userId = session?.userId ?: return
            val repo = repository ?: return
            val loadingOlder: Boolean
            val below: Int
            val previousItems: List<TimelineItemBase>?
            val unread: Int
            val firstUnread: String?
            val anchor: String?
            synchronized(timelineLock) {
                // The rest of the snapshot is taken only for the open chat. The slow build below
                // runs outside timelineLock.
                if (openRoomId != roomId) {
                    return
                }
                loadingOlder = isLoadingOlder
                below = newBelowCount
                previousItems = timelineState.value?.takeIf { it.chatId == roomId }?.items as List<TimelineItemBase>?
                unread = if (readMarkerSent) 0 else unreadCount
                // The first unread event is looked up only on builds that are not appends, and
                // only while it is unknown.
                if (unread > 0 && firstUnreadEventId == null && !appended) {
                    firstUnreadEventId = repo.findFirstUnreadEventId(userId, roomId)
                }
                firstUnread = firstUnreadEventId
                anchor = if (unreadAnchorResolved) unreadAnchorEventId else null
            }
            // repo.buildTimeline works from this snapshot. The result is published only if the
            // same chat is still open afterwards.
            val built = repo.buildTimeline(userId, roomId, loadingOlder, below, unread, firstUnread, anchor)
            synchronized(timelineLock) {
                if (openRoomId == roomId) {
                    if (built == null) {
                        latestEventId = null
                        timelineState.value = null
                    } else {
                        val timeline = built.timeline
                        // The anchor the build reports is kept once the anchor counts as settled
                        // and none is stored yet.
                        if (unreadAnchorResolved && unreadAnchorEventId == null) {
                            val builtAnchor = built.anchorEventId
                            if (builtAnchor != null) {
                                unreadAnchorEventId = builtAnchor
                            }
                        }
                        // The newest message or system event, in list order, becomes
                        // latestEventId.
                        val latest = timeline.items.mapNotNull { (it as? ChatMessage)?.eventId ?: (it as? SystemMessage)?.eventId }.lastOrNull()
                        latestEventId = latest
                        // A message counts as seen only after the screen reported its scroll and
                        // the list sits at the bottom.
                        if (hasScrollState && isAtBottom && !readMarkerSent && latest != null) {
                            seenEventId = latest
                        }
                        var count = newBelowCount
                        // Example: scrolled up with a count of 2 when countNewItems reports 3 →
                        // new arrivals on an append, the badge shows 5. At the bottom it drops to
                        // 0.
                        if (appended && !isAtBottom && previousItems != null) {
                            count += countNewItems(previousItems, timeline.items as List<TimelineItemBase>)
                            newBelowCount = count
                        } else if (isAtBottom) {
                            newBelowCount = 0
                            count = 0
                        }
                        // The indicator follows isLoadingOlder as it is now, not as it was in the
                        // snapshot.
                        timelineState.value = withLoadingIndicator(ChatSummary.`copy$default`(timeline, null, false, count, 0x60), isLoadingOlder)
                    }
                }
            }
        }
    }


    override fun close() {
        synchronized(roomInfoLock) {
            resetRoomDetails(true)
        }
        isClosed = true
        profileState.value = null
        synchronized(voiceLock) {
            discardVoiceDraft(null)
        }
        mediaCache?.clearAll()
        // Each job field is taken and nulled under its own lock, so no new job can be stored after
        // the list is collected.
        val jobs = ArrayList<Job>()
        synchronized(timelineLock) {
            roomLoadJob?.let { jobs.add(it) }
            olderLoadJob?.let { jobs.add(it) }
            readReceiptJob?.let { jobs.add(it) }
            olderLoadCooldownJob?.let { jobs.add(it) }
            roomLoadJob = null
            olderLoadJob = null
            readReceiptJob = null
            olderLoadCooldownJob = null
            openRoomId = null
            timelineState.value = null
        }
        synchronized(syncLock) {
            isForeground = false
            syncJob?.let { jobs.add(it) }
            syncJob = null
        }
        synchronized(catchUpLock) {
            idleJob?.let { jobs.add(it) }
            catchUpJob?.let { jobs.add(it) }
            idleJob = null
            catchUpJob = null
        }
        draftManager?.takeAllJobs(null)?.toCollection(jobs)
        apiClient.close()
        // The children are listed before cancel, because the list of children changes as they
        // finish after cancel.
        val children = ioScope.coroutineContext[Job]?.children?.toList() ?: emptyList()
        ioScope.cancel()
        // runBlocking holds the calling thread until every collected job has ended.
        runBlocking(EmptyCoroutineContext) {
            (jobs + children).forEach { it.join() }
        }
        // The database is closed only after every job has ended.
        database?.close()
        netType.close()
    }

    public fun refreshRoomDetails() {
        val roomId: String
        val generation: Long
        val userId: String?
        synchronized(roomInfoLock) {
            // Returns when no group is being edited. The load below runs outside the lock.
            roomId = roomInfoRoomId ?: return
            generation = roomInfoGeneration
            userId = session?.userId
        }
        val details = repository?.loadRoomDetails(userId, roomId)
        synchronized(roomInfoLock) {
            // Published only when the same group, generation and user are still current. A null
            // load publishes null.
            if (roomInfoRoomId == roomId && roomInfoGeneration == generation && session?.userId == userId) {
                roomInfoState.value = details?.copy(
                    isLoading = roomInfoLoading,
                    isSaving = roomInfoSaving,
                    error = if (roomInfoErrorRoomId == roomId) roomInfoError else null,
                    pendingEdit = pendingRoomEdit?.takeIf { it.first == roomId }?.second,
                    pendingRoles = pendingRoleEdit?.takeIf { it.first == roomId }?.second
                )
            }
        }
    }

    public suspend fun waitBeforeRetry(delayMs: Long) {
        if (connectivity.value == ConnectionType.NONE) {
            // Offline, it waits until connectivity satisfies the PredicateCoroutine check. Online,
            // it sleeps delayMs on config.clock.
            connectivity.first(PredicateCoroutine(2, null, 4) as suspend (ConnectionType) -> Boolean)
        } else {
            val wake = CompletableDeferred<Unit>()
            coroutineScope {
                launch {
                    config.clock.sleep(delayMs)
                    wake.complete(Unit)
                }
                wake.await()
            }
        }
    }

    public suspend fun updateRoomRoles(roomId: String, edit: RoomRoleEdit, listener: RoleEditListener): ApiResult {
        return groupAction { current, repo -> repo.updateRoles(current, roomId, edit, listener) }
    }

    public suspend fun register(inviteCode: String, displayName: String, username: String, password: String): ApiResult {
        val name = displayName.trim()
        val normalized = UserIdText.normalizeUsername(username)
        // Checked before any request; each case answers Success(RegistrationFailed). Example: a
        // display name of spaces trims to length 0.
        if (inviteCode.isBlank() || name.length !in 1..40 || normalized == null || password.length < 8) {
            return ApiSuccess(RegistrationFailed.INSTANCE)
        }
        if (connectivity.value == ConnectionType.NONE) {
            return ApiFailure(NetworkError)
        }
        var result = apiClient.register(normalized, password, inviteCode, null) as ApiResult
        val firstResponse = (result as? ApiSuccess)?.value
        // When the server asks for a token, the request is repeated once with its session. A
        // second ask maps to a 401 failure below.
        if (firstResponse is RegistrationTokenRequired) {
            result = apiClient.register(normalized, password, inviteCode, firstResponse.session) as ApiResult
        }
        val response = when (result) {
            is ApiFailure -> return result
            else -> (result as ApiSuccess).value
        }
        when (response) {
            is RegistrationForbidden -> return ApiSuccess(InvalidInviteCode.INSTANCE)
            is UserInUse -> {
                // A taken name comes back with a suggestion from findAvailableUsername, or null.
                return ApiSuccess(RegistrationUsernameTaken(findAvailableUsername(normalized)))
            }
            is RegistrationTokenRequired -> return ApiFailure(HttpError(401, null))
            is RegisterSuccess -> {
                val homeserver = UserIdText.localpartOrDefault(response.userId, normalized)
                val credentials =
                    SessionCredentials(response.accessToken, response.userId, homeserver, response.deviceId, name)
                // isRegistering keeps saveSession from starting the sync loop until the display
                // name has been pushed. The finally block re-evaluates the loop on every path.
                synchronized(syncLock) {
                    isRegistering = true
                    updateSyncLoop()
                }
                try {
                    saveSession(credentials, "REGISTER")
                    val saved = syncPendingDisplayName(credentials)
                    return ApiSuccess(Registered(saved.toSessionInfo()))
                } finally {
                    synchronized(syncLock) {
                        isRegistering = false
                        updateSyncLoop()
                    }
                }
            }
            // RegistrationAdminConsoleOnly: the server keeps registration to its admin console.
            else -> return ApiSuccess(RegistrationFailed.INSTANCE)
        }
    }


    public fun loadOlderMessages(roomId: String) {
        val current = session ?: return
        val repo = repository ?: return
        synchronized(timelineLock) {
            // Nothing starts while paused, while a load runs, or when the timeline reports no
            // older messages.
            if (openRoomId == roomId && !isPaused && !isLoadingOlder) {
                val timeline = timelineState.value
                if (timeline != null && timeline.chatId == roomId && timeline.hasMoreOlder) {
                    olderLoadCoolingDown = false
                    olderLoadCooldownJob?.cancel()
                    olderLoadCooldownJob = null
                    isLoadingOlder = true
                    timelineState.value = withLoadingIndicator(timeline, true)
                    olderLoadJob = sessionScope.launch {
                        repo.paginateBackwards(current, roomId)
                        // The job passes itself, so onOlderMessagesLoaded can tell it from a newer
                        // load.
                        onOlderMessagesLoaded(roomId, coroutineContext[Job]!!)
                    }
                }
            }
        }
    }

    public suspend fun checkUsernameAvailability(username: String): ApiResult {
        // A name that does not normalize, and one the server calls invalid, both answer
        // UsernameTooShort.
        val normalized = UserIdText.normalizeUsername(username) ?: return ApiSuccess(UsernameTooShort.INSTANCE)
        if (connectivity.value == ConnectionType.NONE) {
            return ApiFailure(NetworkError)
        }
        val status = when (val result = apiClient.checkUsernameAvailable(normalized) as ApiResult) {
            is ApiFailure -> return result
            else -> (result as ApiSuccess).value as UsernameStatus
        }
        return when (status) {
            UsernameStatus.Available -> ApiSuccess(UsernameAvailable.INSTANCE)
            UsernameStatus.Invalid -> ApiSuccess(UsernameTooShort.INSTANCE)
            UsernameStatus.Taken -> ApiSuccess(UsernameTaken(findAvailableUsername(normalized)))
        }
    }

    public suspend fun withMediaManager(
        target: SessionCredentials,
        block: suspend (MediaCache) -> ApiResult?
    ): ApiResult? {
        val manager = mediaCache ?: return null
        // The block runs in sessionScope, so close cancels it even when the caller is not
        // cancelled.
        val deferred = sessionScope.async { block(manager) }
        try {
            val result = deferred.await()
            // An answer that arrives after the session changed or the object closed becomes null.
            return if (!isCurrentSession(target) || isClosed) null else result
        } catch (e: CancellationException) {
            // ensureActive rethrows when the caller itself was cancelled. Only a cancellation of
            // the block alone turns into null.
            coroutineContext.ensureActive()
            return null
        } finally {
            // The finally block cancels the block, so it never outlives the caller.
            deferred.cancel()
        }
    }

    public suspend fun runSyncLoop() {
        var synced = false
        var failures = 0
        while (true) {
            // Every pass re-checks the loop's conditions, so a sign-out or a required update ends
            // it at the next turn.
            if (!coroutineContext.isActive || accountStatus.value != AuthState.ACTIVE || updateState.value.isRequired) {
                return
            }
            // Offline, the loop waits for connectivity and starts the pass again from the checks.
            if (connectivity.value == ConnectionType.NONE) {
                connectivity.first(PredicateCoroutine(2, null, 5) as suspend (ConnectionType) -> Boolean)
                continue
            }
            syncPendingProfile()
            if (accountStatus.value != AuthState.ACTIVE) {
                return
            }
            val current = sessionMutex.withLock { session } ?: return
            val result: ApiResult = syncMutex.withLock {
                if (!isCurrentSession(current)) {
                    return@withLock ApiFailure(UnauthorizedError.INSTANCE)
                }
                val repo = repository ?: return@withLock ApiSuccess(Unit)
                // The first pass runs repo.sync with 5000L; later passes run repo.longPoll on IO.
                if (!synced) {
                    repo.sync(current, 5000L) { reloadRoomList(current, repo) }
                } else {
                    withContext(Dispatchers.IO) {
                        repo.longPoll(current) { reloadRoomList(current, repo) }
                    }
                }
            }
            when (result) {
                is ApiSuccess -> {
                    if (repository != null && isCurrentSession(current)) {
                        updateManager?.let { manager ->
                            synchronized(manager.lock) {
                                manager.publishStatus()
                                manager.scheduleCheck(false)
                            }
                        }
                    }
                    // After the first successful sync the loop waits for the catch-up before it
                    // long-polls.
                    val wasSynced = synced
                    synced = true
                    if (!wasSynced) {
                        startCatchUp()?.join()
                    }
                    // Any success resets the backoff to its first step.
                    failures = 0
                }
                is ApiFailure -> when (val error = result.error) {
                    UnauthorizedError.INSTANCE -> {
                        handleUnauthorized(coroutineContext[Job], current)
                        return
                    }
                    is RateLimitedError -> {
                        // A server retry time is slept as given and does not raise the backoff
                        // step.
                        if (error.retryAfterMs > 0L) {
                            config.clock.sleep(error.retryAfterMs)
                        } else {
                            val delayMs = RETRY_DELAYS_MS[minOf(failures, 4)]
                            failures++
                            waitBeforeRetry(delayMs)
                        }
                    }
                    // Example: three network or HTTP failures in a row wait 2 s, 5 s and 15 s.
                    NetworkError, is HttpError -> {
                        val delayMs = RETRY_DELAYS_MS[minOf(failures, 4)]
                        failures++
                        waitBeforeRetry(delayMs)
                    }
                }
            }
        }
    }

    public fun resetLookup() {
        lookupGeneration += 1L
        lookupSelection = emptySet()
        lookupState.value = null
    }

    public suspend fun monitorVoiceDraft(draft: VoiceDraft) {
        if (isClosed) {
            return
        }
        config.clock.sleep(200L)
        while (true) {
            val now = SystemClock.elapsedRealtime()
            var reachedLimit = true
            synchronized(voiceLock) {
                val active = voiceDraft
                // Stops once the draft was replaced, is no longer recording, or the object closed.
                if (active !== draft || active.phase != VoiceState.RECORDING || isClosed) {
                    return
                }
                // A negative elapsed time is clamped to 0.
                var elapsed = now - active.startedAtElapsedMs
                if (elapsed < 0L) {
                    elapsed = 0L
                }
                // Below 120 000 ms the elapsed time is published. Example: at 119 900 ms the state
                // shows 119 900, and the next tick at 120 000 or later stops the recording.
                if (elapsed < 120000L) {
                    voiceState.value = VoiceUiState(active.chatId, VoiceState.RECORDING, elapsed)
                    reachedLimit = false
                }
            }
            if (reachedLimit) {
                var failed = false
                synchronized(voiceLock) {
                    val active = voiceDraft
                    if (active !== draft || active.phase != VoiceState.RECORDING || isClosed) {
                        return
                    }
                    // A non-empty file keeps the draft as STOPPED_AT_LIMIT at exactly 120 s. An
                    // empty or missing file drops it and reports FAILED outside the lock.
                    val file = config.voiceRecorder.stopRecording()
                    if (file != null && file.isFile && file.length() > 0L) {
                        active.phase = VoiceState.STOPPED_AT_LIMIT
                        active.stoppedDurationMs = 120000
                        active.timerJob = null
                        voiceState.value = VoiceUiState(active.chatId, VoiceState.STOPPED_AT_LIMIT, 120000L)
                    } else {
                        voiceDraft = null
                        active.timerJob = null
                        active.destFile.parentFile?.deleteRecursively()
                        voiceState.value = VoiceUiState()
                        failed = true
                    }
                }
                if (failed) {
                    voiceErrors.tryEmit(VoiceError.FAILED)
                }
                return
            }
            if (isClosed) {
                return
            }
            config.clock.sleep(200L)
        }
    }

    public suspend fun handleUnauthorized(job: Job?, credentials: SessionCredentials?) {
        // Uses the given credentials, else the current session. Nothing happens without either, or
        // once closed.
        val target = credentials ?: session ?: return
        if (!isClosed) {
            endSession(true, target, job ?: coroutineContext[Job])
        }
    }

    // chats:
    /** The app's call, as the call manager publishes it. */
    public val callState: StateFlow<CallState2>
        get() = callManager.stateFlow
    /** The chats that hold a running group call, from the call service when it comes in. */
    public val activeCallChatIds: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())
    /**
     * The config.clock time of the last throttled sync, reserved under syncLock.
     */
    @Volatile
    private var throttledSyncAt: Long = 0L

    /**
     * A sync when a screen starts while no sync loop runs, at most one every THROTTLED_SYNC_MS.
     */
    public fun scheduleThrottledSync() {
        synchronized(syncLock) {
            val running = syncJob
            val now = config.clock.now()
            // Example: a sync at 0 ms blocks another at 4000 ms and allows one at 10 000 ms. A
            // running loop or no session also skips it.
            if ((running != null && running.isActive) || session == null || now - throttledSyncAt < THROTTLED_SYNC_MS) {
                return
            }
            // The time is reserved before the launch, so concurrent calls cannot both get through.
            throttledSyncAt = now
        }
        sessionScope.launch { syncOnce() }
    }

    // people:
    /** The people of the account's groups (NewChat, NewGroup, InviteMembers read it). */
    public val contactsState: MutableStateFlow<ContactsState> = MutableStateFlow(ContactsState.EMPTY)

    public fun isOnline(): Boolean = connectivity.value != ConnectionType.NONE

    /** Reads the people of the groups from the database into contactsState. */
    public fun reloadContacts() {
        val repo = repository ?: return
        val userId = session?.userId ?: return
        // The list is replaced whole and marked loaded.
        contactsState.value = ContactsState(true, repo.contacts(userId))
    }

    /**
     * Refreshes the people list: it is read at once (a long poll running holds the sync lock for up
     * to 30 s), then after one sync it is read again whatever the sync gave. The sync's result is returned.
     */
    public suspend fun refreshUsers(): ApiResult {
        withContext(Dispatchers.IO) { reloadContacts() }
        val result = syncOnce()
        withContext(Dispatchers.IO) { reloadContacts() }
        return result
    }

    /**
     * Opens the direct chat with user (an existing one, a pending invitation, or a new room);
     * gives Success(chatId). After a creation or a join it waits until a sync has brought the
     * chat in (awaitStored).
     */
    public suspend fun openDirectChat(user: FoundUser): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        var refresh: Job? = null
        val result = withContext(Dispatchers.IO) {
            RoomCoroutine.openDirectChat({ refresh = sessionScope.launch { syncOnce() } }, { isOnline() }, current, repo, user.userId)
        }
        // The wait happens only when the helper launched a refresh, on a creation or a join, and
        // only on success.
        refresh?.let { if (result is ApiSuccess) awaitStored(result.value as String, it) }
        if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return result
    }

    public fun toDirectoryEntry(result: LookupResult, roomId: String, fallbackName: String): FoundUser? {
        val found = result as? LookupFound
        if (found != null) {
            val name = found.name
            // Only a found user with a non-null name becomes an entry. Example: name "" shows the
            // fallback name, and a blank avatar becomes null.
            if (name != null) {
                val displayName = if (name.isBlank()) fallbackName else name
                val avatar = found.avatarUrl
                val avatarUrl = if (avatar != null && !avatar.isBlank()) avatar else null
                return FoundUser(roomId, displayName, fallbackName, avatarUrl)
            }
        }
        return null
    }

    /**
     * Looks up a username on the account's server for "invite by username". A blank or invalid
     * username starts no lookup. While it runs lookupState says checking; then it holds the found
     * person, or LookupNotFound; a failure clears the check and is returned. A reset in between
     * discards the answer.
     */
    public suspend fun lookupUser(username: String): ApiResult {
        // An invalid name sends no request. It still raises the generation, so any lookup in
        // flight is dropped, and clears the state.
        val normalized = UserIdText.normalizeUsername(username.trim()) ?: run {
            lookupGeneration += 1L
            lookupState.value = null
            return ApiSuccess(LookupNotFound)
        }
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        // The server part comes from the user's own id. Example: anna with own id
        // @me:server.example gives @anna:server.example.
        val userId = "@" + normalized + ":" + current.userId.substringAfter(':')
        lookupGeneration += 1L
        val generation = lookupGeneration
        lookupState.value = LookupState(normalized, true, null, null)
        val result = withContext(Dispatchers.IO) { repo.lookupUser(current, userId) }
        // A newer lookup or a reset meanwhile: the answer is returned but not shown.
        if (generation != lookupGeneration) return result
        if (result is ApiSuccess) {
            val found = result.value as LookupResult
            lookupState.value = LookupState(normalized, false, found, toDirectoryEntry(found, userId, normalized))
        } else {
            lookupState.value = LookupState(normalized, false, null, null)
            if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
                handleUnauthorized(coroutineContext[Job], current)
            }
        }
        return result
    }

    /**
     * Works like leaveRoom, but also refuses offline before any request.
     */
    private suspend fun groupAction(action: suspend (SessionCredentials, ChatRepository) -> ApiResult): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val repo = repository ?: return ApiFailure(NetworkError)
        if (!isOnline()) return ApiFailure(NetworkError)
        val result = withContext(Dispatchers.IO) { action(current, repo) }
        if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return result
    }

    /** Invites the people to the group, one request each (IM1, NG1). */
    public suspend fun inviteMembers(roomId: String, users: List<FoundUser>): ApiResult =
        groupAction { current, repo -> repo.inviteUsers(current, roomId, users.map { it.userId }) }

    /**
     * CH15: invites the other person of the direct chat again (`POST rooms/{id}/invite`). Their
     * profile is read first: an account the server no longer knows is closed, and answers
     * AccountClosed with the chat's title instead of an invitation.
     */
    public suspend fun invite(chatId: String): ApiResult =
        groupAction { current, repo ->
            val room = repo.dao.findByKey(chatId)
            // A chat with no direct peer answers 400 without a request.
            val peer = room?.directPeerUserId ?: return@groupAction ApiFailure(HttpError(400, "M_UNKNOWN"))
            val profile = repo.lookupUser(current, peer)
            when {
                // A failed profile read is returned as it is. A user the server does not know
                // answers AccountClosed with the chat's title, or the peer's id when there is
                // none.
                profile !is ApiSuccess -> profile
                profile.value === LookupNotFound -> ApiSuccess(AccountClosed(room.displayTitle ?: peer))
                else -> {
                    val sent = repo.inviteUsers(current, chatId, listOf(peer))
                    if (sent is ApiSuccess) ApiSuccess(AccountActive) else sent
                }
            }
        }

    /** Removes a member from the group, or cancels their invitation (GI2, GI4). */
    public suspend fun removeMember(roomId: String, userId: String): ApiResult =
        groupAction { current, repo -> repo.removeMember(current, roomId, userId) }

    /** GI5: who may post (announcement mode) and whether new members see the history. */
    public suspend fun setAnnouncementMode(roomId: String, on: Boolean): ApiResult =
        groupAction { current, repo -> repo.setAnnouncementMode(current, roomId, on) }

    public suspend fun setHistoryVisibility(roomId: String, visibleToNewMembers: Boolean): ApiResult =
        groupAction { current, repo -> repo.setHistoryVisibility(current, roomId, visibleToNewMembers) }

    // groups: the group info screen and the invite session
    /** The group info screen's chat, read from the database (GI1); null while no screen shows one. */
    public val groupInfoState: MutableStateFlow<GroupInfoState?> = MutableStateFlow(null)
    public val groupInfoLock: Any = Any()
    public var groupInfoChatId: String? = null

    /** Opens the group info session for chatId and reads its state. */
    public fun openGroupInfo(chatId: String) {
        synchronized(groupInfoLock) { groupInfoChatId = chatId }
        reloadGroupInfo()
    }

    /** Ends the group info session; keepState leaves the last state readable. */
    public fun closeGroupInfo(keepState: Boolean) {
        synchronized(groupInfoLock) {
            groupInfoChatId = null
            if (!keepState) groupInfoState.value = null
        }
    }

    /**
     * Reads the open group from the database: its name, topic, photo, joined members with their
     * roles, pending invitations, settings, and what the user may do by the power levels.
     */
    public fun reloadGroupInfo() {
        // Reads the whole room list each time. A chat that is gone publishes null.
        val chatId = synchronized(groupInfoLock) { groupInfoChatId } ?: return
        val repo = repository ?: return
        val userId = session?.userId ?: return
        val room = repo.rooms().firstOrNull { it.chatId == chatId }
        if (room == null) {
            groupInfoState.value = null
            return
        }
        // Progress fields are carried over only from the state of the same chat.
        val previous = groupInfoState.value?.takeIf { it.chatId == chatId }
        groupInfoState.value = groupInfoOf(repo, room, userId, previous)
    }

    /**
     * Builds the state from the stored room and members. Invite rights need a joined user whose
     * level is at least the power levels' invite value, or 0 when that value is missing. Kick
     * rights need a joined user whose sender level reaches the kick level.
     */
    private fun groupInfoOf(repo: ChatRepository, room: ChatEntity, userId: String, previous: GroupInfoState?): GroupInfoState {
        val evaluator = PowerLevelsEvaluator(room, userId)
        val levels = evaluator.powerLevelsContent
        val joined = room.membership == "join"
        val rows = repo.members(listOf(room))
        fun personOf(member: ChatMemberEntity): FoundUser {
            val username = UserIdText.localpartOrDefault(member.userId, member.userId)
            // The member row's name first, then the stored user row, then the localpart. Blank
            // names are skipped at each step.
            val name = member.displayName?.takeIf { it.isNotBlank() } ?: repo.dao.findUploadByKey(member.userId)?.displayName?.takeIf { it.isNotBlank() }
            return FoundUser(member.userId, name ?: username, username, member.avatarUrl)
        }
        val rules = PowerLevels(room, levels, userId)
        // Only joined members are listed. They are sorted by role order, then by name ignoring
        // case.
        val members = rows.filter { it.membership == "join" }
            .map { member ->
                val person = personOf(member)
                val level = evaluator.getUserLevel(member.userId)
                val self = member.userId == userId
                GroupInfoMember(
                    CallPerson(member.userId, person.username, person.displayName, member.userId, person.avatarUrl),
                    GroupRole.ofLevel(level), self,
                    rules.canUserDo(member.userId, MembershipAction.MAKE_ADMIN),
                    rules.canUserDo(member.userId, MembershipAction.REMOVE_ADMIN),
                    rules.canUserDo(member.userId, MembershipAction.REMOVE_FROM_GROUP),
                )
            }
            .sortedWith(compareBy<GroupInfoMember> { it.role.ordinal }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.person.name ?: it.person.display })
        val invitations = rows.filter { it.membership == "invite" }.map { personOf(it) }
        val owners = members.count { it.role == GroupRole.OWNER }
        // others counts every listed member but the user; the last flags need at least one such
        // member.
        val others = members.count { !it.isSelf }
        // An explicit name that is blank falls back to the display title, then to "".
        val title = room.explicitName?.takeIf { it.isNotBlank() } ?: room.displayTitle ?: ""
        // announcement mode is the level messages need (events_default) at 50; the switch may
        // set it to the other value (PowerLevelsEvaluator.canInvite)
        return GroupInfoState(
            room.chatId, title, room.topic ?: "", members.size, members, joined, joined,
            previous?.isLoading ?: false, previous?.isLeaving ?: false,
            joined && evaluator.userLevel >= (levels?.let { SharedUtils.getIntegerField(it, "invite") } ?: 0),
            joined && rules.senderPowerLevel >= rules.kickLevel, invitations,
            previous?.cancellingInvitationUserId, previous?.memberOperation, room.explicitName,
            evaluator.canSendEventType("m.room.name"), evaluator.canSendEventType("m.room.topic"),
            evaluator.canSendEventType("m.room.history_visibility"), evaluator.canInvite(!evaluator.announcementMode),
            evaluator.isPublicRoom, evaluator.announcementMode,
            previous?.settingsOperation, evaluator.canChangePowerLevels && others > 0,
            joined && evaluator.isPrivilegedOnly && owners == 1 && others > 0, room.avatarUrl, evaluator.canSendEventType("m.room.avatar"),
        )
    }

    /**
     * A state for another chat is left unchanged.
     */
    private fun updateGroupInfo(chatId: String, change: (GroupInfoState) -> GroupInfoState) {
        groupInfoState.update { state -> if (state != null && state.chatId == chatId) change(state) else state }
    }

    /**
     * Runs a group action with its progress in the state, then reads the group again; a success
     * syncs in the background, as a running long poll may hold the sync lock for up to 30 s.
     */
    private suspend fun runGroupInfoAction(chatId: String, start: (GroupInfoState) -> GroupInfoState, action: suspend () -> ApiResult): ApiResult {
        updateGroupInfo(chatId, start)
        val result = action()
        // On success a sync runs in the background. The progress fields are cleared and the group
        // read again whatever the result.
        if (result is ApiSuccess) sessionScope.launch { syncOnce() }
        updateGroupInfo(chatId) { GroupInfoState.copyWith(it, false, false, null, null, null) }
        withContext(Dispatchers.IO) { reloadGroupInfo() }
        return result
    }

    /** GI2: make admin (50), remove admin (back to the default), remove from the group. */
    public suspend fun changeMember(chatId: String, userId: String, action: MembershipAction): ApiResult =
        runGroupInfoAction(chatId, { GroupInfoState.copyWith(it, it.isLoading, it.isLeaving, null, MemberOperation(userId, action), null) }) {
            // Make admin sets level 50, remove admin sets null, and remove from group removes the
            // member.
            when (action) {
                MembershipAction.MAKE_ADMIN -> updateRoomRoles(chatId, RoomRoleEdit(userId, 50)) { }
                MembershipAction.REMOVE_ADMIN -> updateRoomRoles(chatId, RoomRoleEdit(userId, null)) { }
                MembershipAction.REMOVE_FROM_GROUP -> removeMember(chatId, userId)
            }
        }

    /** GI4: cancels the invitation of userId. */
    public suspend fun cancelInvitation(chatId: String, userId: String): ApiResult =
        runGroupInfoAction(chatId, { GroupInfoState.copyWith(it, it.isLoading, it.isLeaving, userId, null, null) }) {
            removeMember(chatId, userId)
        }

    /** GI5: flips the setting. */
    public suspend fun changeSetting(chatId: String, operation: SettingsOperation): ApiResult {
        // Without a state for this chat it answers NetworkError and sends nothing. Otherwise it
        // asks for the opposite of the shown value. Example: history shown as on asks for off.
        val state = groupInfoState.value?.takeIf { it.chatId == chatId } ?: return ApiFailure(NetworkError)
        return runGroupInfoAction(chatId, { GroupInfoState.copyWith(it, it.isLoading, it.isLeaving, null, null, operation) }) {
            when (operation) {
                SettingsOperation.HISTORY_FOR_NEW_MEMBERS -> setHistoryVisibility(chatId, !state.historyForNewMembers)
                SettingsOperation.ANNOUNCEMENT_MODE -> setAnnouncementMode(chatId, !state.announcementMode)
            }
        }
    }

    /** GI7: leaves the group (`POST rooms/{id}/leave`); the next sync moves the chat to left. */
    public suspend fun leaveGroup(chatId: String): ApiResult =
        runGroupInfoAction(chatId, { GroupInfoState.copyWith(it, it.isLoading, true, null, null, null) }) {
            groupAction { current, repo -> repo.leaveRoom(current, chatId) }
        }

    // change owner: the hand-over session of ChangeOwnerActivity (CO1), one chat at a time
    @JvmField public val activeChat: MutableStateFlow<ChangeOwnerState?> = MutableStateFlow(null)
    @JvmField public val activeChatLock: Any = Any()

    public fun clearActiveChat() {
        activeChat.value = null
    }

    /** Picks the member to hand over to; ignored while loading or handing over. */
    public fun selectNewOwner(userId: String) {
        // A pick is taken only when it is among the candidates and no load or hand-over runs.
        synchronized(activeChatLock) {
            activeChat.update { state ->
                if (state == null || state.loading || state.handingOver || state.candidates.none { it.user.userId == userId }) state
                else state.copy(selected = userId)
            }
        }
    }

    /**
     * Reads who may take over the group: its joined members other than the user who are joined
     * members of an organizers group. A pick that is no longer among them is dropped.
     */
    public suspend fun loadMembers(chatId: String): ApiResult {
        // The previous state of the same chat is kept and marked loading; otherwise a new empty
        // one starts.
        synchronized(activeChatLock) {
            val previous = activeChat.value?.takeIf { it.chatId == chatId }
            activeChat.value = previous?.copy(loading = true) ?: ChangeOwnerState(chatId, emptyList(), null, true, false, false)
        }
        val repo = repository
        val userId = session?.userId
        val room = withContext(Dispatchers.IO) { repo?.rooms()?.firstOrNull { it.chatId == chatId } }
        // Any of these missing clears loading and answers NetworkError.
        if (repo == null || userId == null || room == null) {
            synchronized(activeChatLock) { activeChat.update { if (it?.chatId == chatId) it.copy(loading = false) else it } }
            return ApiFailure(NetworkError)
        }
        val (info, organizerIds) = withContext(Dispatchers.IO) {
            // The organizer set is the joined members of every joined organizers group.
            val organizers = repo.rooms().filter { it.kind == RoomKind.ORGANIZERS_GROUP.name && it.membership == "join" }
            groupInfoOf(repo, room, userId, null) to repo.members(organizers).filter { it.membership == "join" }.map { it.userId }.toSet()
        }
        // Candidates are the group's joined members other than the user who are also in the
        // organizer set.
        val candidates = (info.members as List<GroupInfoMember>)
            .filter { !it.isSelf && it.person.id in organizerIds }
            .map { MemberItem(FoundUser(it.person.id, it.person.name ?: it.person.display, it.person.display, it.person.avatar), it.role) }
        // Publishes only for the same chat. The earlier pick survives only while it is still a
        // candidate.
        synchronized(activeChatLock) {
            activeChat.update { state ->
                if (state?.chatId != chatId) state
                else ChangeOwnerState(chatId, candidates, state.selected?.takeIf { id -> candidates.any { it.user.userId == id } }, false, false, info.mayInvite)
            }
        }
        return ApiSuccess(Unit)
    }

    /**
     * Hands the group to the picked member: their power level becomes 100, then the user's own
     * drops to 50 (they stay as an admin). Then syncs and reads the group again.
     */
    public suspend fun transferOwnership(chatId: String): ApiResult {
        // Proceeds only with a pick and no hand-over running. The flag is set in the same locked
        // step, so a double tap starts one hand-over.
        val state = synchronized(activeChatLock) {
            val current = activeChat.value?.takeIf { it.chatId == chatId && it.selected != null && !it.handingOver }
            current?.also { activeChat.value = it.copy(handingOver = true) }
        } ?: return ApiFailure(NetworkError)
        // The new owner is raised first. If that fails the user's own level is never lowered.
        // Example: the first call fails, and the user stays at their level.
        var result = updateRoomRoles(chatId, RoomRoleEdit(state.selected!!, 100)) { }
        val userId = session?.userId
        if (result is ApiSuccess && userId != null) result = updateRoomRoles(chatId, RoomRoleEdit(userId, 50)) { }
        if (result is ApiSuccess) {
            // Unlike the group actions, this sync is awaited here before the group is read again.
            syncOnce()
            withContext(Dispatchers.IO) { reloadGroupInfo() }
        }
        // The hand-over flag is cleared on every result.
        synchronized(activeChatLock) { activeChat.update { if (it?.chatId == chatId) it.copy(handingOver = false) else it } }
        return result
    }

    /** Starts the invite session for the chat (the empty state's "Invite members"). */
    public suspend fun listCandidates(chatId: String): ApiResult {
        withContext(Dispatchers.IO) { startInvite(chatId) }
        return ApiSuccess(Unit)
    }

    /** The invite session (IM1): one chat at a time, started from group info. */
    public val inviteMembersState: MutableStateFlow<InviteMembersState?> = MutableStateFlow(null)
    public val inviteLock: Any = Any()

    /** The joined and invited members of the invite session's chat: they are not offered. */
    public var memberIds: Set<String> = emptySet()

    /** GI3: starts the invite session for chatId and reads its members and the people. */
    public fun startInvite(chatId: String) {
        val repo = repository
        synchronized(inviteLock) {
            val room = repo?.rooms()?.firstOrNull { it.chatId == chatId }
            // Both joined and invited users go into memberIds, so neither can be picked again.
            memberIds = if (room == null) emptySet() else repo.members(listOf(room))
                .filter { it.membership == "join" || it.membership == "invite" }.mapTo(HashSet()) { it.userId }
            inviteMembersState.value = InviteMembersState(chatId, emptyList<FoundUser>(), "", "", null, null, false, false, false, false)
        }
        reloadContacts()
        resetLookup()
    }

    /** Ends the invite session. */
    public fun clearGroupState() {
        synchronized(inviteLock) { inviteMembersState.value = null }
        resetLookup()
    }

    private fun updateInvite(change: (InviteMembersState) -> InviteMembersState) {
        // Nothing changes while no invite session is open.
        synchronized(inviteLock) { inviteMembersState.value?.let { inviteMembersState.value = change(it) } }
    }

    public fun setInviteMembersSearch(query: String) {
        updateInvite { InviteMembersState.copy(it, null, query, null, null, null, false, false, false, 2 or 8 or 16 or 32 or 64 or 128 or 256 or 512) }
    }

    /** Selects or unselects a person (by the list row or the found card). */
    public fun toggleInviteMember(user: FoundUser) {
        updateInvite { state ->
            @Suppress("UNCHECKED_CAST")
            val selected = state.selectedPeople as List<FoundUser>
            // Matched by user id. Example: toggling a selected person removes them, and toggling a
            // new one appends them at the end.
            val next = if (selected.any { it.userId == user.userId }) selected.filter { it.userId != user.userId } else selected + user
            InviteMembersState.copy(state, next, null, null, null, null, false, false, false, 4 or 8 or 16 or 32 or 64 or 128 or 256 or 512)
        }
    }

    public fun setUsernamePage(on: Boolean) {
        // Switching pages clears the username and any lookup result.
        updateInvite { InviteMembersState.copy(it, null, null, "", null, null, on, false, false, 2 or 4 or 128 or 256 or 512) }
        resetLookup()
    }

    public fun setInviteMembersUsername(username: String) {
        // An unchanged username keeps the same state object.
        updateInvite { state ->
            if (state.username == username) state
            else InviteMembersState.copy(state, null, null, username, null, null, false, false, false, 2 or 4 or 64 or 128 or 256 or 512)
        }
    }

    /** "Find": looks the username up; a found member of the chat is refused with already-in. */
    public suspend fun findInvitePerson(): ApiResult {
        // The session's username is read before the lookup starts, so later typing does not change
        // what is looked up.
        val state = inviteMembersState.value ?: return ApiSuccess(Unit)
        updateInvite { InviteMembersState.copy(it, null, null, null, null, null, false, true, false, 2 or 4 or 8 or 64 or 256 or 512) }
        val result = lookupUser(state.username)
        val found = lookupState.value?.found
        updateInvite { current ->
            val error = when {
                // A failure shows no error message and is returned instead. Nobody found gives
                // NOT_FOUND, and a found chat member gives ALREADY_IN.
                result !is ApiSuccess -> null
                found == null -> InsertStatus.NOT_FOUND
                found.userId in memberIds -> InsertStatus.ALREADY_IN
                else -> null
            }
            // The found person is offered only when there is no error.
            val person = if (error == null) found else null
            InviteMembersState.copy(current, null, null, null, person, error, false, false, false, 2 or 4 or 8 or 64 or 256 or 512)
        }
        return result
    }

    /** Invites the selected people, one request each; gives Success(true) when all went out. */
    public suspend fun sendInvites(): ApiResult {
        val state = inviteMembersState.value ?: return ApiSuccess(false)
        @Suppress("UNCHECKED_CAST")
        val selected = state.selectedPeople as List<FoundUser>
        // Nothing selected answers Success(false) without a request.
        if (selected.isEmpty()) return ApiSuccess(false)
        updateInvite { InviteMembersState.copy(it, null, null, null, null, null, false, false, true, 2 or 4 or 8 or 16 or 32 or 64 or 128 or 512) }
        val result = inviteMembers(state.chatId, selected)
        updateInvite { InviteMembersState.copy(it, null, null, null, null, null, false, false, false, 2 or 4 or 8 or 16 or 32 or 64 or 128 or 512) }
        if (result !is ApiSuccess) return result
        // The screen closes at once; the refresh may wait behind a running long poll.
        sessionScope.launch { syncOnce() }
        return ApiSuccess(true)
    }

    // new group: the draft of NewGroupActivity (NG1), kept here over recreation
    public val newGroupState: MutableStateFlow<NewGroupState?> = MutableStateFlow(null)
    public val newGroupLock: Any = Any()
    /**
     * Raised by clearNewGroup. createGroup writes its result only while it is unchanged, so a
     * draft cleared during creation does not come back.
     */
    public var newGroupGeneration: Long = 0L

    private fun updateNewGroup(change: (NewGroupState) -> NewGroupState) {
        synchronized(newGroupLock) { newGroupState.value?.let { newGroupState.value = change(it) } }
    }

    public fun setNewGroupName(name: String) {
        // An unchanged name keeps the same state object.
        updateNewGroup { if (it.name == name) it else NewGroupState.`copy$default`(it, name, null, null, false, null, null, null, null, null, false, null, 2046) }
    }

    public fun setNewGroupStep(step: SearchField) {
        updateNewGroup { NewGroupState.`copy$default`(it, null, step, null, false, null, null, null, null, null, false, null, 2045) }
        // Leaving the username step drops its lookup.
        if (step != SearchField.USERNAME) resetLookup()
    }

    public fun setNewGroupSearch(query: String) {
        updateNewGroup { NewGroupState.`copy$default`(it, null, null, null, false, null, query, null, null, null, false, null, 2015) }
    }

    /** Selects or unselects a person of the list. */
    public fun toggleNewGroupPerson(user: FoundUser) {
        updateNewGroup { state ->
            @Suppress("UNCHECKED_CAST")
            val selected = state.selectedPeople as List<FoundUser>
            val next = if (selected.any { it.userId == user.userId }) selected.filter { it.userId != user.userId } else selected + user
            // Selection is frozen while the group is being created.
            if (state.isCreating) state else NewGroupState.`copy$default`(state, null, null, next, false, null, null, null, null, null, false, null, 2043)
        }
    }

    /** A changed username drops the last lookup's person and error. */
    public fun setNewGroupUsername(username: String) {
        updateNewGroup {
            if (it.username == username) it
            else NewGroupState.`copy$default`(it, null, null, null, false, null, null, username, null, null, false, null, 1599)
        }
    }

    /** The picked photo (null removes it); the one it replaces is deleted. */
    public fun setNewGroupPhoto(photo: PreparedAvatarPhoto?) {
        var replaced: PreparedAvatarPhoto? = null
        updateNewGroup {
            // The old photo is deleted only when it differs from the new one, and outside the
            // lock.
            replaced = it.photo?.takeIf { old -> old != photo }
            NewGroupState.`copy$default`(it, null, null, null, false, null, null, null, null, null, false, photo, 1023)
        }
        replaced?.let { releasePhoto(it) }
    }

    public fun releasePhoto(photo: PreparedAvatarPhoto) {
        discard(photo)
    }

    /** Drops the draft and its photo (unless a creation is taking it to the server). */
    public fun clearNewGroup() {
        val dropped = synchronized(newGroupLock) {
            val state = newGroupState.value
            newGroupGeneration += 1L
            newGroupState.value = null
            state
        }
        resetLookup()
        // A photo is kept while a creation runs, since createGroup releases it itself after the
        // upload.
        dropped?.photo?.takeIf { !dropped.isCreating }?.let { releasePhoto(it) }
    }

    /** "Find": looks the username up; a selected person is refused with already-in. */
    public suspend fun findNewGroupPerson(): ApiResult {
        val state = newGroupState.value ?: return ApiSuccess(Unit)
        updateNewGroup { NewGroupState.`copy$default`(it, null, null, null, false, null, null, null, null, null, true, null, 1535) }
        val result = lookupUser(state.username)
        val found = lookupState.value?.found
        val own = session?.userId
        updateNewGroup { current ->
            @Suppress("UNCHECKED_CAST")
            val selected = current.selectedPeople as List<FoundUser>
            val error = when {
                result !is ApiSuccess -> null
                found == null -> InsertStatus.NOT_FOUND
                // The user's own id, or an already selected person, gives ALREADY_IN.
                found.userId == own || selected.any { it.userId == found.userId } -> InsertStatus.ALREADY_IN
                else -> null
            }
            NewGroupState.`copy$default`(current, null, null, null, false, null, null, null, if (error == null) found else null, error, false, null, 1151)
        }
        return result
    }

    /**
     * "Create" (NG1): the room with its name, the selected people invited and the power-level
     * override (A21), then the photo as its avatar; one sync brings the chat in and
     * createdChatId opens it. A failure leaves the draft as it was.
     */
    public suspend fun createGroup(): ApiResult {
        val state = synchronized(newGroupLock) {
            val current = newGroupState.value
            // A draft already creating, or one with an invalid name, answers Success(Unit) without
            // a request. isCreating is set in the same locked step.
            if (current == null || current.isCreating || !current.isNameValid()) return ApiSuccess(Unit)
            newGroupState.value = NewGroupState.`copy$default`(current, null, null, null, true, null, null, null, null, null, false, null, 2039)
            current
        }
        // Read after the draft was marked creating; a clear from now on raises the generation.
        val generation = newGroupGeneration
        @Suppress("UNCHECKED_CAST")
        val people = state.selectedPeople as List<FoundUser>
        // On failure isCreating is reset, and the rest of the draft stays as it was.
        val result = groupAction { current, repo -> repo.createGroup(current, state.name.trim(), people.map { it.userId }) }
        if (result !is ApiSuccess) {
            updateNewGroup { NewGroupState.`copy$default`(it, null, null, null, false, null, null, null, null, null, false, null, 2039) }
            return result
        }
        val roomId = result.value as String
        state.photo?.let { photo ->
            val uploaded = uploadAvatar(photo)
            // An upload or avatar failure does not fail the creation, and the photo is released
            // either way.
            if (uploaded is ApiSuccess) {
                val content = JsonObject(mapOf("url" to JsonPrimitive(uploaded.value as String)))
                groupAction { current, _ -> apiClient.setRoomState(current.accessToken, roomId, "m.room.avatar", content) as ApiResult }
            }
            releasePhoto(photo)
        }
        // The chat must be stored before createdChatId is set, so opening it finds it.
        awaitStored(roomId, sessionScope.launch { syncOnce() })
        synchronized(newGroupLock) {
            val current = newGroupState.value
            // The result is written only if the draft was not cleared meanwhile.
            if (current != null && generation == newGroupGeneration) {
                newGroupState.value = NewGroupState.`copy$default`(current, null, null, null, true, roomId, null, null, null, null, false, null, 2023)
            }
        }
        return result
    }

    /**
     * A chat just made or joined opens once a sync has stored it: the running sync loop's or the
     * refresh's, which may wait behind a long poll that started after the room was made.
     */
    private suspend fun awaitStored(roomId: String, refresh: Job) {
        coroutineScope {
            // Checks once at the start and again after each rooms change until the chat's row
            // exists.
            val stored = launch {
                roomsChanged.onStart { emit(Unit) }
                    .first { withContext(Dispatchers.IO) { repository?.dao?.findByKey(roomId) } != null }
            }
            select<Unit> {
                refresh.onJoin { }
                stored.onJoin { }
            }
            // The watcher is cancelled when the refresh ended first, so coroutineScope can return.
            stored.cancel()
        }
    }

    /** Where the photos picked for an avatar wait, one folder per draft, until saved or discarded. */
    private fun avatarDraftDir(draftId: String): File = File(config.paths.sessionFile, "media/avatar_drafts/$draftId")

    /**
     * Prepares a picked photo for an avatar (ST1, EG1, NG1): source is a content Uri string (chosen
     * photo) or a file path (taken photo). It is decoded, scaled so its longer side is at most
     * 1024 px and written as a JPEG into its own draft folder. Null when it cannot be read.
     */
    public suspend fun prepareAvatar(source: String): PreparedAvatarPhoto? = withContext(Dispatchers.IO) {
        val draftId = UUID.randomUUID().toString()
        val out = File(avatarDraftDir(draftId), "avatar.jpg")
        try {
            // A source that starts with / is read as a file path, and anything else as a content
            // Uri. The lambda reopens it for each decoding pass.
            val open = {
                if (source.startsWith("/")) File(source).inputStream()
                else config.context.contentResolver.openInputStream(android.net.Uri.parse(source))
            }
            // The first pass reads only the size, without pixels.
            val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
            open()?.use { android.graphics.BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            // Halves until one more halving would drop the longer side below 1024. Example: 4000 ×
            // 3000 gives sample 2, since 4000 / 4 = 1000.
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1024) sample *= 2
            val options = android.graphics.BitmapFactory.Options().apply { inSampleSize = sample }
            val decoded = open()?.use { android.graphics.BitmapFactory.decodeStream(it, null, options) }
                ?: return@withContext null
            val longer = maxOf(decoded.width, decoded.height)
            // Example: a decoded 2000 × 1500 scales to 1024 × 768 in integer arithmetic, since
            // 1500 × 1024 / 2000 = 768.
            val bitmap = if (longer > 1024) {
                android.graphics.Bitmap.createScaledBitmap(decoded, decoded.width * 1024 / longer, decoded.height * 1024 / longer, true)
            } else decoded
            out.parentFile?.mkdirs()
            // The folder is made only now, so a failed decode leaves none behind.
            out.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
            PreparedAvatarPhoto(draftId, out.absolutePath)
        } catch (e: java.io.IOException) {
            // A read or permission failure removes the draft folder and gives null.
            avatarDraftDir(draftId).deleteRecursively()
            null
        } catch (e: SecurityException) {
            avatarDraftDir(draftId).deleteRecursively()
            null
        }
    }

    /** Deletes a prepared photo that will not be saved. */
    public fun discard(photo: PreparedAvatarPhoto) {
        avatarDraftDir(photo.draftId).deleteRecursively()
    }

    // The download's outcome is published only while its generation is still the current one.
    private suspend fun UpdateManager.download(update: UpdateVersionFile, generation: Long) {
        val outcome = startDownload(update, generation)
        synchronized(lock) {
            if (downloadGeneration == generation) {
                downloadState = outcome
                publishStatus()
            }
        }
    }

    // calls:
    /** The call manager: the call service's HTTP calls, the call socket and the call state. */
    public val callManager: CallApiClient = CallApiClient(
        apiClient.httpClient,
        CallStore { session },
        AppInfo(config.appVersionCode),
        ioScope
    )

    /**
     * A call participant as the call screen shows it: the chat member's stored name and avatar
     * when the chat has that member, else the name the call server gave, else the id's localpart.
     */
    public suspend fun fetchParticipant(chatId: String, userId: String, name: String?): CallPerson {
        val member = withContext(Dispatchers.IO) { repository?.dao?.findSessionByName(chatId, userId) }
        // The id's localpart, or the whole id when that is blank. Example: @anna:server with no
        // member row and no name shows anna.
        val localpart = userId.removePrefix("@").substringBefore(':').ifBlank { userId }
        val shown = member?.displayName?.takeIf { it.isNotBlank() } ?: name?.takeIf { it.isNotBlank() } ?: localpart
        return CallPerson(userId, localpart, shown, userId, member?.avatarUrl)
    }

    /**
     * Asks the call service which of the user's chats have a running call (a call's name is its
     * chat id) and publishes them in activeCallChatIds; a failed answer keeps the last set.
     */
    public suspend fun refreshActiveCalls() {
        callManager.getMyCalls()?.let { activeCallChatIds.value = it }
    }

    public fun saveDraft(roomId: String, text: String) {
        val manager = draftManager ?: return
        if (isClosed) {
            return
        }
        val current = session ?: return
        // The text is cut to its first 4000 characters.
        val trimmed = text.take(4000)
        manager.database.runInTransaction(Runnable { manager.saveDraft(current, roomId, trimmed) })
    }

    public fun setDraftReply(roomId: String, eventId: String?) {
        val manager = draftManager ?: return
        if (isClosed) {
            return
        }
        val current = session ?: return
        manager.database.runInTransaction(Runnable { manager.setReplyTarget(current, eventId, roomId) })
    }

    public fun watchCatchUpInBackground() {
        synchronized(catchUpLock) {
            idleJob?.cancel()
            idleJob = null
            val running = catchUpJob
            if (!isClosed && running != null && running.isActive) {
                // A watcher that joins the running catch-up. setForeground(true) cancels it.
                idleJob = sessionScope.launch { running.join() }
            }
        }
    }

    public fun onTimelineScrolled(roomId: String, visible: Boolean, atBottom: Boolean) {
        synchronized(timelineLock) {
            if (openRoomId == roomId) {
                isTimelineVisible = visible
                isAtBottom = atBottom
                hasScrollState = true
                // Reaching the bottom marks the newest message as seen, until the marker has been
                // sent.
                if (atBottom && !readMarkerSent) {
                    val latest = latestEventId
                    if (latest != null) {
                        seenEventId = latest
                    }
                }
                // The timeline is republished only when it shows a nonzero count for this chat.
                if (atBottom && newBelowCount != 0) {
                    newBelowCount = 0
                    val timeline = timelineState.value
                    if (timeline != null && timeline.chatId == roomId && timeline.arrivedWhileScrolledUp != 0) {
                        timelineState.value = ChatSummary.`copy$default`(timeline, null, false, 0, 0x60)
                    }
                }
            }
        }
    }

    public fun resetRoomDetails(clearPending: Boolean) {
        // Both generations are raised, so loads and requests already in flight are dropped.
        // Callers in this class hold roomInfoLock.
        roomInfoGeneration += 1L
        roomInfoRoomId = null
        roomInfoLoading = false
        roomInfoError = null
        roomInfoErrorRoomId = null
        // Only clearPending drops the saving state and the pending edits; opening another group
        // keeps them.
        roomInfoRequestGeneration += 1L
        if (clearPending) {
            roomInfoSaving = false
            pendingRoomEdit = null
            pendingRoleEdit = null
            pendingAvatarEdit = null
            resetLookup()
        }
        roomInfoState.value = null
    }

    /**
     * The chat screen left the foreground: the open room's work waits until it resumes, and its
     * read marker goes (markRoomRead, as when the app leaves the foreground).
     */
    public fun deactivateRoom(roomId: String) {
        synchronized(timelineLock) {
            if (openRoomId == roomId) {
                isPaused = true
            }
        }
        markRoomRead(roomId)
    }

    /**
     * Takes no lock itself, while the other writers of these fields in this class hold
     * timelineLock.
     */
    public fun closeRoomInternal(roomId: String, repo: ChatRepository?) {
        if (openRoomId != roomId) {
            return
        }
        roomLoadJob?.cancel()
        olderLoadJob?.cancel()
        readReceiptJob?.cancel()
        olderLoadCooldownJob?.cancel()
        roomLoadJob = null
        olderLoadJob = null
        readReceiptJob = null
        olderLoadCooldownJob = null
        resumeRoomLoad = false
        resumeOlderLoad = false
        openRoomId = null
        isAtBottom = true
        hasScrollState = false
        latestEventId = null
        seenEventId = null
        readMarkerSent = false
        unreadCount = 0
        firstUnreadEventId = null
        unreadAnchorEventId = null
        unreadAnchorResolved = false
        isTimelineVisible = false
        isLoadingOlder = false
        newBelowCount = 0
        olderLoadCoolingDown = false
        if (repo != null) {
            // The repository's change callback becomes a no-op, so nothing rebuilds a closed chat.
            repo.onTimelineChanged = {}
        }
        mediaCache?.cancelThumbnailJobs(roomId)
        mediaCache?.stopVoice(roomId, true)
        timelineState.value = null
    }

    public fun setForeground(foreground: Boolean) {
        if (!foreground) {
            synchronized(syncLock) {
                // A repeated background call returns here and changes nothing.
                if (!isForeground) {
                    return
                }
                isForeground = false
                updateSyncLoop()
            }
            synchronized(voiceLock) {
                discardVoiceDraft(null)
            }
            val roomId: String?
            synchronized(timelineLock) {
                isPaused = true
                val roomJob = roomLoadJob
                // A load that was running is remembered so the return to the foreground restarts
                // it.
                resumeRoomLoad = roomJob != null && roomJob.isActive
                val olderJob = olderLoadJob
                resumeOlderLoad = olderJob != null && olderJob.isActive
                roomLoadJob?.cancel()
                olderLoadJob?.cancel()
                readReceiptJob?.cancel()
                olderLoadCooldownJob?.cancel()
                isLoadingOlder = false
                // Without the indicator the timeline does not keep showing a load that was
                // cancelled.
                timelineState.value?.let { timelineState.value = withLoadingIndicator(it, false) }
                roomId = openRoomId
            }
            if (roomId != null) {
                markRoomRead(roomId)
            }
            // Downloads, the update check and its download, and the send queue's jobs all stop in
            // the background.
            mediaCache?.cancelAllDownloads()
            updateManager?.stopCheck()
            updateManager?.abortDownload()
            draftManager?.cancelJobs(false)
            watchCatchUpInBackground()
            return
        }
        // The catch-up watcher is cancelled even when the app was already in the foreground.
        synchronized(catchUpLock) {
            idleJob?.cancel()
            idleJob = null
        }
        synchronized(syncLock) {
            // A repeated foreground call returns here and changes nothing.
            if (isForeground) {
                return
            }
            isForeground = true
            updateSyncLoop()
        }
        synchronized(timelineLock) {
            isPaused = false
            val roomId = openRoomId
            val current = session
            val repo = repository
            if (roomId != null && current != null && repo != null) {
                // Only loads recorded at the pause restart, and both flags are cleared whether or
                // not a chat is open.
                if (resumeRoomLoad) {
                    roomLoadJob = sessionScope.launch { repo.refreshRoom(current, roomId) }
                }
                if (resumeOlderLoad) {
                    loadOlderMessages(roomId)
                }
            }
            resumeRoomLoad = false
            resumeOlderLoad = false
        }
        draftManager?.cancelJobs(true)
    }

    // start: the update screen's download
    public fun startUpdateDownload() {
        val manager = updateManager ?: return
        synchronized(manager.lock) {
            val update = manager.getUpdate()
            // Nothing starts without an update, or once the download is ready.
            if (update != null && manager.downloadState !is ReadyState) {
                val running = manager.downloadJob
                if (running == null || !running.isActive) {
                    // Offline publishes a failed download at once instead of starting one.
                    if (manager.network.currentState() == ConnectionType.NONE) {
                        manager.downloadState = UpdateManager.downloadFailed()
                        manager.publishStatus()
                    } else {
                        // A new generation makes download ignore the outcome of any earlier
                        // attempt.
                        manager.downloadGeneration += 1L
                        val generation = manager.downloadGeneration
                        manager.downloadState = DownloadingState(0L)
                        manager.publishStatus()
                        // The LAZY start stores downloadJob before the body can run.
                        val job = manager.scope.launch(start = CoroutineStart.LAZY) {
                            manager.download(update, generation)
                        }
                        manager.downloadJob = job
                        job.start()
                    }
                }
            }
        }
    }

    // settings:
    /** The account operation in progress (a password change), or null. */
    public val passwordOperation: MutableStateFlow<PasswordOperation?> = MutableStateFlow(null)

    /**
     * Anything under 8 characters, such as "1234567", returns Success(TooShort) before any
     * state or network check. The session is captured once. After each request the code checks
     * that this same session is still current, and returns UnauthorizedError otherwise, so a
     * logout or account switch mid-request discards the server's answer.
     */
    public suspend fun changePassword(newPassword: String, currentPassword: String): ApiResult {
        if (newPassword.length < 8) {
            return ApiSuccess(PasswordResult.TooShort)
        }
        val user = sessionMutex.withLock { session }
        if (user == null) {
            return ApiFailure(UnauthorizedError.INSTANCE)
        }
        if (connectivity.value == ConnectionType.NONE) {
            return ApiFailure(NetworkError)
        }
        // The compare-and-set succeeds only when no operation is stored, so a concurrent change,
        // or any other stored operation, gets 409 M_CONFLICT without a network call and without
        // entering the try block.
        if (!passwordOperation.compareAndSet(null, PasswordOperation.CHANGE_PASSWORD)) {
            return ApiFailure(HttpError(409, "M_CONFLICT"))
        }
        try {
            // The first request carries no auth session.
            var result = apiClient.changePassword(user.accessToken, newPassword, user.username, currentPassword, null) as ApiResult
            // The server may ask for interactive auth; answer once with its session.
            val challenge = (result as? ApiSuccess)?.value as? AuthRequired
            if (challenge != null) {
                if (!isCurrentSession(user)) {
                    return ApiFailure(UnauthorizedError.INSTANCE)
                }
                if (connectivity.value == ConnectionType.NONE) {
                    return ApiFailure(NetworkError)
                }
                // The retry carries the challenge's session. If the server answers AuthRequired
                // again, the when below maps it to a 401 failure instead of asking a third time.
                result = apiClient.changePassword(user.accessToken, newPassword, user.username, currentPassword, challenge.session) as ApiResult
            }
            if (!isCurrentSession(user)) {
                return ApiFailure(UnauthorizedError.INSTANCE)
            }
            return when (result) {
                is ApiFailure -> {
                    if (result.error === UnauthorizedError.INSTANCE) {
                        // Only UnauthorizedError ends the session, passing the caller's Job and
                        // the captured session. Every failure, including this one, is returned
                        // unchanged.
                        handleUnauthorized(coroutineContext[Job], user)
                    }
                    result
                }
                is ApiSuccess -> when (result.value) {
                    // A rejected current password is a success value, WrongCurrent, not a failure.
                    PasswordChanged.INSTANCE -> ApiSuccess(PasswordResult.Changed)
                    PasswordRejected.INSTANCE -> ApiSuccess(PasswordResult.WrongCurrent)
                    else -> ApiFailure(HttpError(401, null))
                }
                else -> result
            }
        } finally {
            // Clearing by compare-and-set removes only the CHANGE_PASSWORD marker, so a value that
            // is not CHANGE_PASSWORD is left in place.
            passwordOperation.compareAndSet(PasswordOperation.CHANGE_PASSWORD, null)
        }
    }

    // settings: the profile screen (ST1)
    /**
     * Runs a profile job for the current session: the load (saving false) or a save (saving true),
     * one at a time under profileMutex. Meanwhile the shown profile is marked loading or saving.
     * A 401 ends the session while it is still the current one.
     */
    public suspend fun updateProfile(saving: Boolean, block: suspend (SessionCredentials) -> ApiResult): ApiResult {
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val result = profileMutex.withLock {
            // A missing profile state is built from profileFor. The loading or saving flag is set
            // for the whole job.
            profileState.update { state -> ProfileState.copy(state ?: profileFor(current), null, !saving, saving, null, 0x24) }
            try {
                block(current)
            } finally {
                // The flags are cleared even when the block throws.
                profileState.update { state -> state?.let { ProfileState.copy(it, null, false, false, null, 0x24) } }
            }
        }
        // A 401 ends the session only while it is still the current one.
        if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE && isCurrentSession(current)) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return result
    }

    // edit group: the group of EditGroupActivity (EG1), its details read as the rooms change, and its save
    /** Group info's Edit (GI6): the edit screen's group is read now and after each sync. */
    public fun openRoomDetails(roomId: String) {
        synchronized(roomInfoLock) {
            // Opening keeps pending saves, since clearPending is false.
            resetRoomDetails(false)
            roomInfoRoomId = roomId
        }
        refreshRoomDetails()
    }

    /**
     * "Save" (EG1): while it runs the group's pendingEdit holds the edit. A picked photo is
     * uploaded first; then what changed and may be changed goes out (ChatRepository.editRoomInfo);
     * a removed photo only when the group has one. A success syncs, so the group shows the change;
     * a failure is kept as the group's error until the next save.
     */
    public suspend fun editRoomInfo(chat: RoomDetails, name: String, description: String, photo: PhotoSetAction?): ApiResult {
        val roomId = chat.id
        synchronized(roomInfoLock) {
            roomInfoSaving = true
            // Set before the first refresh, so the screen shows the edit while the save runs.
            pendingRoomEdit = roomId to RoomSettingsEdit(name, description, photo)
            if (roomInfoErrorRoomId == roomId) {
                roomInfoError = null
                roomInfoErrorRoomId = null
            }
        }
        withContext(Dispatchers.IO) { refreshRoomDetails() }
        val result = try { run save@{
            // A missing photo action, or no right to change the photo, sends no avatar change.
            val avatarUrl = when {
                photo == null || !chat.canChangePhoto -> null
                // A picked photo is uploaded first. An upload failure becomes the save's result
                // and nothing else is sent.
                photo is SetPhoto -> when (val upload = uploadAvatar(photo.photo)) {
                    is ApiSuccess -> upload.value as String
                    else -> return@save upload
                }
                // A removal on a group without a photo sends nothing, and one with a photo sends
                // "".
                chat.avatarUrl == null -> null
                else -> ""
            }
            // The name goes out only when it is shown and differs from the current one, with a
            // missing name read as "". The description follows the same rule.
            val newName = name.takeIf { chat.showName && it != (chat.name ?: "") }
            val newTopic = description.takeIf { chat.showDescription && it != chat.description }
            groupAction { current, repo -> repo.editRoomInfo(current, roomId, newName, newTopic, avatarUrl) }
        } } finally {
            synchronized(roomInfoLock) {
                roomInfoSaving = false
                if (pendingRoomEdit?.first == roomId) pendingRoomEdit = null
            }
        }
        // The failure's text stays as the group's error until the next save for this group.
        if (result is ApiFailure) {
            synchronized(roomInfoLock) {
                roomInfoError = result.error.toString()
                roomInfoErrorRoomId = roomId
            }
        } else {
            // In the background: a long poll running holds the sync lock for up to 30 s.
            sessionScope.launch { syncOnce() }
        }
        withContext(Dispatchers.IO) { refreshRoomDetails() }
        return result
    }

    public fun startVoiceRecording(roomId: String) {
        if (isClosed || session == null) {
            return
        }
        val repo = repository ?: return
        val userId = session?.userId
        // No user, a missing chat or a closed direct chat all get no permissions.
        val permissions = if (userId == null) {
            RoomPermissions(false, false, false, false, 0)
        } else {
            val room = repo.dao.findByKey(roomId)
            if (room == null) {
                RoomPermissions(false, false, false, false, 0)
            } else if (room.kind == "DIRECT_CHAT" && repo.isDirectChatClosed(room, userId)) {
                RoomPermissions(false, false, false, false, 0)
            } else {
                computePermissions(room.powerLevelsJson, userId, room.membership, isDirectChat(room))
            }
        }
        // Without the right to send, the request is ignored silently.
        if (!permissions.maySendMessage) {
            return
        }
        // A second recording cannot start while a draft exists.
        val existing = synchronized(voiceLock) { voiceDraft }
        if (existing != null) {
            return
        }
        val manager = mediaCache
        if (manager != null) {
            // Stops any voice message that is playing before recording starts.
            val stoppedId: String? = synchronized(manager.stateLock) {
                val playback = manager.currentVoice
                if (playback == null) {
                    null
                } else {
                    manager.resetVoiceState()
                    playback.chatId
                }
            }
            if (stoppedId != null) {
                // The chat whose playback was stopped is told to refresh its view.
                manager.fullLoader.onChanged(stoppedId)
            }
        }
        // Picked by SDK level; the recorder settings below follow the same SDK check.
        val codec = if (Build.VERSION.SDK_INT >= 29) VoiceCodec.OGG_OPUS else VoiceCodec.AAC_MP4
        val rootDir = config.paths.sessionFile
        // Each recording gets its own random draft folder.
        val draftDir = File(rootDir, "media/recording_draft/" + UUID.randomUUID())
        val output = File(draftDir, "voice.".plus(codec.extension))
        val recorder = config.voiceRecorder
        val started: Boolean
        synchronized(recorder.store!!) {
            // Any earlier recording is discarded before a new one starts.
            recorder.discardRecording()
            val parent = output.parentFile
            if (parent != null && !parent.exists()) {
                parent.mkdirs()
            }
            if (output.exists()) {
                output.delete()
            }
            val sdk = Build.VERSION.SDK_INT
            // From SDK 31 the recorder is made with a Context.
            val mediaRecorder = if (sdk >= 31) MediaRecorder(recorder.host as Context) else MediaRecorder()
            started = try {
                mediaRecorder.setAudioSource(1)
                // 16 kHz mono in both branches, at 8500 bit/s on the newer branch and 22000 bit/s
                // on the older one.
                if (sdk >= 29) {
                    mediaRecorder.setOutputFormat(11)
                    mediaRecorder.setAudioEncoder(7)
                    mediaRecorder.setAudioSamplingRate(16000)
                    mediaRecorder.setAudioEncodingBitRate(8500)
                    mediaRecorder.setAudioChannels(1)
                } else {
                    mediaRecorder.setOutputFormat(2)
                    mediaRecorder.setAudioEncoder(3)
                    mediaRecorder.setAudioSamplingRate(16000)
                    mediaRecorder.setAudioEncodingBitRate(22000)
                    mediaRecorder.setAudioChannels(1)
                }
                mediaRecorder.setOutputFile(output.absolutePath)
                mediaRecorder.prepare()
                mediaRecorder.start()
                recorder.container = mediaRecorder
                recorder.holder = output
                true
            } catch (e: Throwable) {
                // reset and release are each wrapped on their own, so one failing does not skip
                // the other.
                try {
                    mediaRecorder.reset()
                } catch (ignored: Throwable) {
                }
                try {
                    mediaRecorder.release()
                } catch (ignored: Throwable) {
                }
                output.delete()
                recorder.container = null
                recorder.holder = null
                false
            }
        }
        if (!started) {
            draftDir.deleteRecursively()
            val usableSpace = config.paths.sessionFile.usableSpace
            // Only free space between 1 and 65 535 bytes counts as full; 0 reports FAILED.
            if (1L <= usableSpace && usableSpace < 65536L) {
                voiceErrors.tryEmit(VoiceError.STORAGE_FULL)
                return
            }
            voiceErrors.tryEmit(VoiceError.FAILED)
            return
        }
        val startedAt = SystemClock.elapsedRealtime()
        val draft = VoiceDraft(roomId, output, codec, startedAt)
        synchronized(voiceLock) {
            // Published only when the object is still open and no other draft appeared meanwhile;
            // otherwise the recorder is cancelled and the folder removed.
            if (!isClosed && voiceDraft == null) {
                voiceDraft = draft
                voiceState.value = VoiceUiState(roomId, VoiceState.RECORDING, 0L)
                draft.timerJob = sessionScope.launch { monitorVoiceDraft(draft) }
            } else {
                config.voiceRecorder.cancelRecording()
                draftDir.deleteRecursively()
            }
        }
    }

    public suspend fun applyProfile(
        target: SessionCredentials,
        displayName: String?,
        confirmed: Boolean,
        avatarUrl: String?
    ): SessionCredentials? = sessionMutex.withLock {
        val active = activeSession(target) ?: return@withLock null
        // A blank name is stored as "", and profileFor then shows no name.
        val name = if (displayName == null || displayName.isBlank()) null else displayName
        val pending = active.pendingDisplayName
        // The pending name is cleared on a confirmed save or when it equals the name. Example:
        // pending Anna and name Anna clears it, while name Ann keeps Anna pending. A null avatar
        // keeps the old one.
        val updated = SessionCredentials.copy(
            active,
            name ?: "",
            if (confirmed || pending == name) null else pending,
            avatarUrl ?: active.avatarUrl,
            0
        )
        persistSession(updated)
        updated
    }

    public fun activeSession(credentials: SessionCredentials): SessionCredentials? {
        val current = session
        if (current != null && !isClosed && current.userId == credentials.userId &&
            current.accessToken == credentials.accessToken
        ) {
            return current
        }
        return null
    }

    public fun persistSession(credentials: SessionCredentials) {
        // File and session are written only when the credentials differ. The profile state is
        // refreshed either way, but only if one exists.
        if (credentials != session) {
            FileStore.writeFileAtomically(
                sessionFiles.sessionFile,
                JsonConfig.json.encodeToString(StoredSessionRecordSerializer.INSTANCE, credentials)
            )
            session = credentials
            accountState.value = credentials.toSessionInfo()
        }
        val profile = profileFor(credentials)
        profileState.update { state ->
            state?.let { ProfileState.copy(it, profile.displayName, false, false, profile.avatarUrl, 0x18) }
        }
    }

    public suspend fun syncOnce(): ApiResult {
        // A required update answers 426 without a request.
        if (updateState.value.isRequired) {
            return ApiFailure(HttpError(426, null))
        }
        val current = sessionMutex.withLock { session } ?: return ApiFailure(UnauthorizedError.INSTANCE)
        val result: ApiResult = syncMutex.withLock {
            if (!isCurrentSession(current)) {
                return@withLock ApiFailure(UnauthorizedError.INSTANCE)
            }
            val repo = repository ?: return@withLock ApiSuccess(Unit)
            if (connectivity.value == ConnectionType.NONE) {
                return@withLock ApiFailure(NetworkError)
            }
            // Unlike the loop's first pass, this passes null where the loop passes 5000L.
            repo.sync(current, null) { reloadRoomList(current, repo) }
        }
        if (result is ApiSuccess && isCurrentSession(current)) {
            if (repository != null) {
                updateManager?.let { manager ->
                    synchronized(manager.lock) {
                        manager.publishStatus()
                        manager.scheduleCheck(false)
                    }
                }
            }
            // A successful sync waits for the catch-up it starts.
            startCatchUp()?.join()
        } else if (result is ApiFailure && result.error === UnauthorizedError.INSTANCE) {
            handleUnauthorized(coroutineContext[Job], current)
        }
        return result
    }

    public suspend fun syncPendingProfile() {
        val current = sessionMutex.withLock { session }
        // Pushes a pending display name only while online.
        if (current != null && current.pendingDisplayName != null && connectivity.value != ConnectionType.NONE) {
            syncPendingDisplayName(current)
        }
    }

    /**
     * A tapped file message: ready to open (FileReady), refused (FileResult, a blocked name or type),
     * or not kept for lack of space (StorageFull). The chat screen acts on each (ChatAttachmentHandler kind 4).
     */
    @JvmField
    public val fileEvents: MutableSharedFlow<FileOpenResult> = MutableSharedFlow(extraBufferCapacity = 8)

    // data and storage (media2):
    /** This month's mobile and Wi-Fi data use, kept in device_data_usage.json. */
    @JvmField
    public val dataUsage: DataUsageTracker = DataUsageTracker(config.paths.sessionFile, null, ProcessUid(), config.network, ioScope)

    /** The data saver's value while there is no media cache (off). */
    @JvmField
    public val fallbackBus: StateFlow<Boolean> = MutableStateFlow(false)

    /** The space the downloaded photos, voice messages and files take: what Clear downloads removes. */
    public suspend fun storageUsage(): Long = withContext(Dispatchers.IO) {
        val cache = mediaCache ?: return@withContext 0L
        // Sums each asset's file and local thumbnail; a missing file counts 0.
        cache.dao.queryByRoles(MediaCache.voiceKinds).sumOf { asset ->
            val entity = asset as MediaAssetEntity
            File(entity.filePath).length() + (entity.localThumbFilePath?.let { File(it).length() } ?: 0L)
        }
    }

    /** What the account may do in a room it is in; none in a room it is not in (or left). */
    public fun computePermissions(powerLevelsJson: String?, userId: String, membership: String, direct: Boolean): RoomPermissions =
        if (membership == "join") permissionsOf(powerLevelsJson, userId) else RoomPermissions(false, false, false, false, 0)

    public fun isDirectChat(room: ChatEntity): Boolean = room.kind == "DIRECT_CHAT"
}
