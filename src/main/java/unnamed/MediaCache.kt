/*
 * Keeps the media files for chats on disk: it stores sent images and voice notes under hashed
 * names, downloads avatars and message media through the client, uploads prepared avatar drafts
 * and plays voice notes through the shared audio player. The key sets, job maps, current voice
 * session, play counter and closed flag are guarded by stateLock, while avatar fetches and avatar
 * draft uploads are each serialized by their own Mutex. Downloads start as lazy coroutines that
 * trackJob registers in activeJobs before starting them, so the cancel and delete paths can find
 * them. Per-message state flows in voiceJobs are rewritten in place when messages change or
 * downloads end, and changes are announced through fullLoader.onChanged and the two shared flows.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.ExifInterface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import org.miledex.android.engine.storage.MileDexDatabase
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
// The names this file gives the types it shares with the rest of the app.
import unnamed.AppUtils2.parseImageMessage as parseMediaInfo
import unnamed.AudioMimeDetector.detectMimeType
import unnamed.AvatarDraft as PendingAvatar
import unnamed.ChatEventEntity as StoredMessage
import unnamed.ClientConfig as AppEnvironment
import unnamed.convertOpusToWebm as convertOggToWebm
import unnamed.ConnectivityState as NetworkType
import unnamed.DeviceSettingsPayload as StoredDeviceSettings
import unnamed.DownloadSuccess as DownloadCompleted
import unnamed.EncodedImageResult as CompressedImage
import unnamed.FailureResult as DownloadFailed
import unnamed.ImageCompressFormat as ImageFormat
import unnamed.ImageState as DownloadStatus
import unnamed.ImageUploadError as DownloadError
import unnamed.MatrixError as GenericError
import unnamed.MediaAssetEntity as MediaDataSaver
import unnamed.MediaDownloadStateEntity as DownloadRecord
import unnamed.NoInternetError.INSTANCE as NoNetworkError
import unnamed.OutOfSpaceResult as DownloadNoSpace
import unnamed.ParsedPhotoMetadata as MediaInfo
import unnamed.PhotoViewState as DownloadItemState
import unnamed.PlaybackCompletionListener as VoiceCompletionListener
import unnamed.PlayerErrorListener as VoiceErrorListener
import unnamed.PlayerPreparedListener as VoicePreparedListener
import unnamed.PreparedAvatarPhoto as AvatarDraft
import unnamed.ProfileInstallerUtils as MediaProcessor
import unnamed.RoomChangeListener as Callback
import unnamed.StoredSessionRecord as AccountSession
import unnamed.UnauthorizedError.INSTANCE as SecurityError
import unnamed.AppUtils.readImageDimensions as readImageHeader

/**
 * sessionHolder is called each time the current account is needed, so comparing its access token
 * with a stored session detects a logout or account switch that happened while an operation was
 * suspended.
 */
class MediaCache(
    @JvmField
    val scope: CoroutineScope,
    @JvmField
    val database: MileDexDatabase,
    @JvmField
    val client: MatrixClient,
    @JvmField
    val clock: Clock,
    @JvmField
    val config: AppEnvironment,
    @JvmField
    val rootDir: File,
    @JvmField
    val mediaProcessor: MediaProcessor,
    @JvmField
    val audioPlayer: AudioPlayer,
    @JvmField
    val context: Context,
    @JvmField
    val sessionHolder: () -> AccountSession?,
    @JvmField
    val thumbnailLoader: Callback,
    @JvmField
    val fullLoader: Callback,
    @JvmField
    val changeListener: Callback
) {
    @JvmField
    val dao: MediaAssetRepository = database.dao()
    /**
     * Used only in init, while the stored device settings are read.
     */
    @JvmField
    val settingsLock = Any()
    /**
     * Monitor for the key sets, job maps, currentVoice, playCounter and closed; the job completion
     * handlers installed by trackJob take it too.
     */
    @JvmField
    val stateLock = Any()
    /**
     * Avatar drafts by draftId; downloadAvatar uploads a draft only while its entry matches the
     * prepared photo and the caller's token, and records the uploaded URL on the entry so a
     * repeated call returns it without a second upload.
     */
    @JvmField
    val pendingAvatars = ConcurrentHashMap<String, PendingAvatar>()
    /**
     * Held for the whole of fetchAvatar, so avatar downloads run one at a time.
     */
    val uploadMutex = Mutex()
    /**
     * Held for the whole of downloadAvatar, so avatar draft uploads run one at a time.
     */
    val downloadMutex = Mutex()

    // Avatar URLs whose short download attempt already timed out once
    val avatarKeys = HashSet<String>()
    /**
     * Initializing this field deletes any drafts directory already on disk each time a cache is
     * constructed; the field itself only holds the path.
     */
    val avatarDraftsDir = File(rootDir, "media/avatar_drafts").also { it.deleteRecursively() }
    /**
     * Jobs registered by trackJob; each removes itself on completion, which is why the cancel
     * paths iterate a snapshot copy rather than the set.
     */
    @JvmField
    val activeJobs = HashSet<Job>()
    @JvmField
    val thumbKeys = HashSet<MediaKey>()
    @JvmField
    val partKeys = HashSet<MediaKey>()
    /**
     * Jobs keyed by media; cancelAllThumbnailJobs and cancelThumbnailJobs cancel them and drop the
     * matching thumbKeys entries in the same locked step.
     */
    @JvmField
    val pendingFullJobs = HashMap<MediaKey, Job>()
    /**
     * Observable download state per message; startDownload writes it, onMessageUpdated refreshes
     * it, and the cancel and delete paths mark it FAILED or set it to null.
     */
    @JvmField
    val voiceJobs = ConcurrentHashMap<MessageKey, MutableStateFlow<DownloadItemState?>>()
    /**
     * At most one job per message, because startDownload cancels the previous job before storing a
     * new one.
     */
    @JvmField
    val downloadJobs = HashMap<MessageKey, Job>()
    /**
     * Messages whose current download was started manually; an automatic start for the same
     * message removes the mark.
     */
    @JvmField
    val wantedKeys = HashSet<MessageKey>()
    @JvmField
    val fullKeys = HashSet<MediaKey>()
    @JvmField
    val thumbQueue = HashSet<MediaKey>()
    @JvmField
    val fullJobs = HashMap<MediaKey, Job>()
    @JvmField
    val voiceQueue = HashSet<MediaKey>()
    /**
     * The voice session currently preparing or playing, or null when nothing plays.
     */
    @JvmField
    var currentVoice: PlayingVoiceSession? = null
    /**
     * Counter bumped on every playback reset; playVoice keeps the value it took and clears
     * currentVoice on failure only if the counter is unchanged, so a failure of an older play
     * cannot end a newer one.
     */
    @JvmField
    var playCounter = 0L
    /**
     * True while deleteDownloadedMedia runs; startDownload and playVoice refuse to start work in
     * that time.
     */
    @JvmField
    var closed = false
    /**
     * tryEmit never suspends; with a collector that falls 8 signals behind it returns false and
     * the signal is dropped.
     */
    @JvmField
    val downloadDispatcher = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    @JvmField
    val downloadFlow = downloadDispatcher.asSharedFlow()
    // A voice playback that failed (not started, a player error, preparing failed).
    val voiceFailures = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    val thumbJobs = HashSet<MediaKey>()
    val thumbJobMap = HashMap<MediaKey, Any>()
    val nonceKeys = HashSet<MediaKey>()
    /**
     * These preview jobs, and the thumbJobs and thumbJobMap entries for the same keys, are
     * cancelled and removed together by stopVoice for one space and by clearAll for all.
     */
    val previewJobs = HashMap<MediaKey, Job>()
    val retryKeys = HashSet<MediaKey>()
    @JvmField
    val uploadDispatcher = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    @JvmField
    val uploadFlow = uploadDispatcher.asSharedFlow()
    /**
     * Seeded in init from the stored data saver flag; while it is true fetchAvatar skips downloads
     * on mobile networks.
     */
    @JvmField
    val mobileDataState: MutableStateFlow<Boolean>
    @JvmField
    val mobileDataFlow: kotlinx.coroutines.flow.StateFlow<Boolean>

    /**
     * A missing settings file, unreadable text and a decode error all yield false, so the data
     * saver then starts off.
     */
    init {
        val restrictMobileData = synchronized(settingsLock) {
            val file = File(rootDir, "device_settings.json")
            if (!file.isFile) {
                false
            } else {
                runCatching {
                    Json.decodeFromString(StoredDeviceSettings.Companion.serializer(), file.readText(Charsets.UTF_8))
                        .dataSaverEnabled
                }.getOrDefault(false)
            }
        }
        mobileDataState = MutableStateFlow(restrictMobileData)
        mobileDataFlow = mobileDataState.asStateFlow()
    }

    /**
     * Builds the initial view state for a media message: sender name, permissions and reactions
     * come from the dao, the thumbnail from local files, and the status always starts as
     * DOWNLOADING with zero progress. The sender name falls back from the chat member name to the
     * user profile name to the raw sender id.
     */
    fun buildDownloadState(userId: String, spaceId: String, message: StoredMessage, media: MediaInfo): DownloadItemState {
        val sender = message.sender
        val space = dao.findByKey(spaceId)
        // Only a membership of exactly "join" counts; a missing space row turns off every action
        // that depends on membership.
        val isMember = space?.membership == "join"
        val permissions = permissionsOf(space?.powerLevelsJson, userId)
        val isOwn = sender == userId
        val members = (dao.listByKey(spaceId) as List<*>).map { it as ChatMemberEntity }
        val users = (dao.listActive() as List<*>).map { it as UserProfileEntity }.associateBy { it.userId }
        val senderName = members.firstOrNull { it.userId == sender }?.displayName ?: users[sender]?.displayName ?: sender
        // Reactions are grouped for the whole space and only this event's group is kept; an event
        // without reactions is summarized from an empty list.
        val eventReactions = TimelineRules.groupReactions(userId, dao.listByStatus(spaceId), dao.getRedactionEvents(spaceId))[message.eventId]
        val reactions = TimelineRules.summarize(userId, eventReactions ?: emptyList())
        // Prefer the locally generated thumbnail, then the downloaded server thumbnail
        val thumbPath = dao.findLinkByKey(spaceId, media.fullMxcUrl, "PHONE_THUMB")?.filePath?.takeIf { File(it).isFile }
            ?: media.thumbnailMxcUrl?.let { dao.findLinkByKey(spaceId, it, "THUMB") }?.filePath?.takeIf { File(it).isFile }
        // && binds tighter than ||, so the own-message check pairs only with mayDeleteOwnMessage:
        // a joined member who may delete only their own messages can redact their own image but
        // not another sender's.
        val canRedact = isMember && (isOwn && permissions.mayDeleteOwnMessage || permissions.mayDeleteAnyMessage)
        val isRedacted = message.redactedByEventId != null
        val canReact = isMember && permissions.maySendReaction
        val canReply = isMember && permissions.maySendMessage
        return DownloadItemState(
            spaceId, message.eventId, senderName, message.originServerTs, isOwn, isRedacted, media.statedSizeBytes,
            DownloadStatus.DOWNLOADING, 0L, 0L, false, thumbPath, null, null, null, null, null,
            canReact, canReply, canRedact, reactions
        )
    }

    /**
     * Cancelling and clearing happen in one locked step, so no new entry can be added between the
     * cancel loop and the clear.
     */
    fun cancelAllThumbnailJobs() {
        synchronized(stateLock) {
            for ((_, job) in pendingFullJobs) {
                job.cancel()
            }
            pendingFullJobs.clear()
            thumbKeys.clear()
        }
    }

    /**
     * Marks each in-progress message download FAILED with NETWORK_OR_SERVER before cancelling, so
     * observers see a final state instead of a stuck DOWNLOADING. Jobs are cancelled from a
     * snapshot because the completion handlers from trackJob remove entries from activeJobs, and
     * the lock is reentrant on this thread.
     */
    fun cancelAllDownloads() {
        cancelAllThumbnailJobs()
        synchronized(stateLock) {
            for (key in downloadJobs.keys) {
                // States in other statuses, such as a finished download, are left untouched.
                val state = voiceJobs[key] ?: continue
                val current = state.value
                if (current != null && current.status == DownloadStatus.DOWNLOADING) {
                    state.value = current.copy(status = DownloadStatus.FAILED, error = DownloadError.NETWORK_OR_SERVER)
                }
            }
            val jobs = activeJobs.toList()
            downloadJobs.clear()
            fullJobs.clear()
            fullKeys.clear()
            previewJobs.clear()
            thumbJobs.clear()
            thumbJobMap.clear()
            for (job in jobs) {
                job.cancel()
            }
        }
        // The listener is called after the lock is released, with an empty string in place of a
        // space id.
        fullLoader.onChanged("")
    }

    /**
     * Same as cancelAllThumbnailJobs but limited to one space; the keys are copied first because
     * removing from the map while iterating its keys would fail.
     */
    fun cancelThumbnailJobs(spaceId: String) {
        synchronized(stateLock) {
            val keys = pendingFullJobs.keys.filter { it.spaceId == spaceId }
            for (key in keys) {
                pendingFullJobs.remove(key)?.cancel()
                thumbKeys.remove(key)
            }
        }
    }

    /**
     * Each character other than letters, digits, dot, underscore and dash becomes an underscore,
     * so the path stays a single name under media; for example "!abc:host" becomes "_abc_host".
     */
    fun getMediaFile(path: String): File {
        val sanitized = path.replace(Regex("[^a-zA-Z0-9._-]"), "_")
        return File(File(rootDir, "media"), sanitized)
    }

    /**
     * Blank ids return early, so deleteRecursively only runs on a named entry under
     * media/outgoing.
     */
    fun deleteOutgoingFiles(eventId: String) {
        if (eventId.isBlank()) {
            return
        }
        getOutgoingFile(eventId).deleteRecursively()
    }

    /**
     * Sets closed and stops playback under the lock, cancels and joins every tracked job, then
     * deletes each FULL, VOICE or FILE asset from disk and database. A file still present after
     * delete keeps its row and turns the result into Failure(GenericError(507)); the finally block
     * clears each state flow and reopens the cache even when cancellation or an exception
     * interrupts the loop.
     */
    suspend fun deleteDownloadedMedia(): Result {
        val jobs = synchronized(stateLock) {
            closed = true
            resetVoiceState()
            activeJobs.toList()
        }
        var allDeleted = true
        try {
            for (job in jobs) {
                job.cancel()
            }
            // Waiting for the cancelled jobs means deletion only starts after they have completed.
            jobs.joinAll()
            for (asset in dao.queryByRoles(voiceKinds) as List<MediaDataSaver>) {
                val file = File(asset.filePath)
                val thumbFile = asset.localThumbFilePath?.let { File(it) }?.takeIf { it.isFile }
                // A failed delete counts only if the file is still there afterwards; such an asset
                // keeps its database row.
                if (file.exists() && !file.delete() && file.exists()) {
                    allDeleted = false
                    continue
                }
                // The thumbnail file delete and the row delete run in one transaction call.
                database.runInTransaction {
                    thumbFile?.delete()
                    dao.deleteAsset(asset)
                }
            }
        } finally {
            synchronized(stateLock) {
                for (state in voiceJobs.values) {
                    state.value = null
                }
                closed = false
            }
            fullLoader.onChanged("")
        }
        return if (allDeleted) Success(Unit) else Failure(GenericError(507, null))
    }

    /**
     * Blank ids return early, so deleteRecursively only runs on a named entry under
     * media/outgoing_drafts.
     */
    fun deleteOutgoingDrafts(eventId: String) {
        if (eventId.isBlank()) {
            return
        }
        getOutgoingDraftFile(eventId).deleteRecursively()
    }

    /**
     * Compresses [source] with each (max size, quality) step until the result fits into [maxBytes].
     */
    fun compressToFit(
        source: File,
        target: File,
        steps: List<Pair<Int, Int>>,
        format: ImageFormat,
        maxBytes: Long
    ): CompressedImage? {
        // Steps are tried in order and the last result is returned even if it is still too large;
        // a null from any compress call aborts with null, and an empty steps list also returns
        // null. For example, with chatThumbSizes and a 30000 byte limit, 320/50 is tried first,
        // then 320/40, and so on until one result is at most 30000 bytes.
        var result: CompressedImage? = null
        for ((maxSize, quality) in steps) {
            result = MediaProcessor.compress(source, target, maxSize, quality, format) ?: return null
            if (result.byteSize <= maxBytes) {
                break
            }
        }
        return result
    }

    /**
     * Access tokens are compared, so a session from a logged-out or replaced account no longer
     * matches.
     */
    fun isCurrentUser(session: AccountSession): Boolean {
        return sessionHolder()?.accessToken == session.accessToken
    }

    /**
     * Builds the initial state and a lazy job outside the lock, then decides under the lock
     * whether to run it. While closed the job is cancelled and the state is left alone; otherwise
     * any earlier job for the message is cancelled, and with no network the state becomes FAILED
     * at once instead of the job starting.
     */
    fun startDownload(
        key: MessageKey,
        state: MutableStateFlow<DownloadItemState?>,
        session: AccountSession,
        message: StoredMessage,
        media: MediaInfo,
        isManual: Boolean
    ) {
        // Manual downloads carry no size, so totalBytes starts at 0; automatic ones pass the
        // stated size through validSize.
        val size = if (isManual) null else validSize(media.statedSizeBytes)
        val initial = buildDownloadState(session.userId, key.spaceId, message, media)
        // The LAZY start keeps the coroutine from running before it is registered; trackJob starts
        // it.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            downloadMessageMedia(key, media, session, size, state, initial)
        }
        synchronized(stateLock) {
            if (closed) {
                job.cancel()
            } else {
                downloadJobs.remove(key)?.cancel()
                if (isManual) {
                    wantedKeys.add(key)
                } else {
                    wantedKeys.remove(key)
                }
                if (config.network.state.value == NetworkType.NONE) {
                    state.value = initial.copy(
                        status = DownloadStatus.FAILED,
                        totalBytes = size ?: 0L,
                        isManual = isManual,
                        error = DownloadError.NETWORK_OR_SERVER
                    )
                    job.cancel()
                } else {
                    state.value = initial.copy(
                        status = DownloadStatus.DOWNLOADING,
                        totalBytes = size ?: 0L,
                        isManual = isManual
                    )
                    downloadJobs[key] = job
                    trackJob(job)
                }
            }
        }
    }

    /**
     * Returns the cached path when the file exists, Success(null) when the avatar is skipped (no
     * network, data saver on mobile, timeout, size result, not an image), and Failure when the
     * session changed or on storage and server errors. The cache file is named by the SHA-256 of
     * the URL, the same name downloadAvatar writes after an upload.
     */
    suspend fun fetchAvatar(session: AccountSession, url: String): Result {
        return uploadMutex.withLock {
            if (!isCurrentUser(session)) {
                return Failure(SecurityError)
            }
            val target = File(File(rootDir, "media/avatars"), sha256Hex(url) + ".bin")
            if (target.isFile) {
                return Success(target.absolutePath)
            }
            if (config.network.state.value == NetworkType.NONE) {
                return Success(null)
            }
            if (config.network.state.value == NetworkType.MOBILE && mobileDataFlow.value) {
                return Success(null)
            }
            // A random suffix gives every attempt its own part file, which finally removes
            // whatever the outcome.
            val partFile = File(target.parentFile, target.name + "." + UUID.randomUUID() + ".part")
            try {
                // URLs that timed out before skip the short attempt and go straight to the long
                // one.
                val skipShortAttempt = synchronized(stateLock) { avatarKeys.contains(url) }
                val firstAttempt = if (skipShortAttempt) {
                    null
                } else {
                    client.downloadMedia(session.accessToken, url, partFile, 20000L)
                }
                // A timed out short attempt is retried once with a longer timeout
                val outcome = if (firstAttempt == null || firstAttempt is DownloadTimedOut) {
                    // The session is checked again because the first download suspended, and the
                    // URL is marked so later calls skip the short attempt.
                    synchronized(stateLock) {
                        if (!isCurrentUser(session)) {
                            return Failure(SecurityError)
                        }
                        avatarKeys.add(url)
                    }
                    if (config.network.state.value == NetworkType.MOBILE && mobileDataFlow.value) {
                        return Success(null)
                    }
                    client.downloadMedia(session.accessToken, url, partFile, 40000L, null)
                } else {
                    firstAttempt
                }
                when (outcome) {
                    is DownloadFailed -> Failure(outcome.error)
                    is DownloadNoSpace -> Failure(GenericError(507, null))
                    is DownloadTimedOut -> Success(null)
                    // Only a download with a byte limit can exceed it; this one has none.
                    is SizeExceededResult -> Success(null)
                    is DownloadCompleted -> synchronized(stateLock) {
                        if (!isCurrentUser(session)) {
                            Failure(SecurityError)
                        } else if (probeImage(partFile) == null) {
                            Success(null)
                        } else {
                            apply(partFile, target)
                            avatarKeys.remove(url)
                            Success(target.absolutePath)
                        }
                    }
                }
            } catch (e: IOException) {
                // Any IOException, from the downloads or from moving the file, is reported as
                // GenericError(507).
                Failure(GenericError(507, null))
            } finally {
                partFile.delete()
            }
        }
    }

    /**
     * Only writes a THUMB download record with zero progress and the current time; nothing is
     * downloaded here.
     */
    fun queueThumbnailDownload(spaceId: String, mediaId: String) {
        val record = DownloadRecord(spaceId, mediaId, "THUMB", false, 0L, 0L, true, System.currentTimeMillis())
        dao.saveMediaAsset(record)
    }

    /**
     * Drops the part, thumbnail queue and nonce marks of one space while leaving its jobs running.
     */
    fun clearSpaceMarks(spaceId: String) {
        synchronized(stateLock) {
            partKeys.removeAll { it.spaceId == spaceId }
            thumbQueue.removeAll { it.spaceId == spaceId }
            nonceKeys.removeAll { it.spaceId == spaceId }
        }
    }

    /**
     * Sanitized the same way as getMediaFile, so the id stays a single name under
     * media/outgoing_drafts.
     */
    fun getOutgoingDraftFile(eventId: String): File {
        val sanitized = eventId.replace(Regex("[^a-zA-Z0-9._-]"), "_")
        val outgoingDrafts = File(rootDir, "media/outgoing_drafts")
        return File(outgoingDrafts, sanitized)
    }

    /**
     * Sanitized the same way as getMediaFile, so the id stays a single name under media/outgoing.
     */
    fun getOutgoingFile(eventId: String): File {
        val sanitized = eventId.replace(Regex("[^a-zA-Z0-9._-]"), "_")
        val outgoingDir = File(rootDir, "media/outgoing")
        return File(outgoingDir, sanitized)
    }

    /**
     * Reads the image dimensions from the file header, honouring the EXIF orientation.
     */
    fun readImageSize(file: File): ImageSize? {
        if (!file.isFile) {
            return null
        }
        // Reads at most the first 65536 bytes, looping because read can return fewer bytes than
        // asked; a shorter file gives a trimmed copy, and any exception leaves bytes null and
        // skips to decoding the whole file.
        val bytes = runCatching {
            FileInputStream(file).use { input ->
                val limit = minOf(65536L, file.length()).toInt()
                val buffer = ByteArray(limit)
                var offset = 0
                while (offset < limit) {
                    val read = input.read(buffer, offset, limit - offset)
                    if (read <= 0) {
                        break
                    }
                    offset += read
                }
                if (offset != limit) buffer.copyOf(offset) else buffer
            }
        }.getOrNull()
        if (bytes != null) {
            // Header parsing is tried first; if it fails, a bounds-only decode of the prefix is
            // used and width and height are swapped for rotated orientations, so a 4000x3000
            // bitmap with orientation 6 reports 3000x4000.
            var size = readImageHeader(bytes)
            if (size == null) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                val outWidth = options.outWidth
                val outHeight = options.outHeight
                size = if (outWidth > 0 && outHeight > 0) {
                    val orientation = runCatching {
                        ByteArrayInputStream(bytes).use { ExifInterface(it).getAttributeInt("Orientation", 1) }
                    }.getOrDefault(1)
                    // Orientations 5 to 8 are rotated by 90 degrees
                    if (orientation != 5 && orientation != 6 && orientation != 7 && orientation != 8) {
                        ImageSize(outWidth, outHeight)
                    } else {
                        ImageSize(outHeight, outWidth)
                    }
                } else {
                    null
                }
            }
            if (size != null) {
                return size
            }
            val headerSize = readImageHeader(bytes)
            if (headerSize != null) {
                return headerSize
            }
        }
        // Last resort: bounds are decoded from the whole file, which covers headers past the
        // prefix; this path does not apply the EXIF orientation.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        val outWidth = options.outWidth
        if (outWidth > 0) {
            val outHeight = options.outHeight
            if (outHeight > 0) {
                return ImageSize(outWidth, outHeight)
            }
        }
        return null
    }

    /**
     * First stops voice playback in this space if the playing message is gone or redacted, but
     * keeps it while the message exists only as an outgoing VOICE item. Then refreshes each known
     * download state of the space: live messages get a new sender name, permissions and reactions
     * while keeping their progress, and redacted or missing ones are only flagged isRedacted.
     */
    fun onMessageUpdated(spaceId: String) {
        val playingEventId = synchronized(stateLock) {
            currentVoice?.takeIf { it.chatId == spaceId }?.messageId
        }
        if (playingEventId != null) {
            val message = dao.findSession(spaceId, playingEventId)
            val isOutgoingVoice = message == null && dao.findItemByPair(spaceId, playingEventId)?.messageKind == "VOICE"
            if (message == null) {
                if (!isOutgoingVoice) {
                    stopVoice(spaceId, false)
                }
            } else if (message.redactedByEventId != null) {
                stopVoice(spaceId, false)
            }
        }
        // Without a session the download states are left as they are.
        val session = sessionHolder() ?: return
        val keys = voiceJobs.keys.filter { it.spaceId == spaceId }
        for (key in keys) {
            val state = voiceJobs[key] ?: continue
            val current = state.value ?: continue
            val message = dao.findSession(spaceId, key.eventId)
            if (message != null && message.redactedByEventId == null) {
                val media = parseMediaInfo(message.contentJson)
                // A message whose content no longer parses as media keeps its old state.
                if (media != null) {
                    val fresh = buildDownloadState(session.userId, spaceId, message, media)
                    state.value = current.copy(
                        senderName = fresh.senderName,
                        canReact = fresh.canReact,
                        canReply = fresh.canReply,
                        canRedact = fresh.canRedact,
                        reactions = fresh.reactions
                    )
                }
                continue
            }
            state.value = current.copy(isRedacted = true)
        }
    }

    /**
     * Stops playback, cancels the job maps and empties the key sets, pending avatars and
     * per-message state flows; unlike deleteDownloadedMedia it leaves files and database rows in
     * place.
     */
    fun clearAll() {
        cancelAllThumbnailJobs()
        synchronized(stateLock) {
            pendingAvatars.clear()
            avatarKeys.clear()
            resetVoiceState()
            for ((_, job) in fullJobs) {
                job.cancel()
            }
            fullJobs.clear()
            fullKeys.clear()
            thumbQueue.clear()
            voiceQueue.clear()
            for ((_, job) in previewJobs) {
                job.cancel()
            }
            previewJobs.clear()
            thumbJobs.clear()
            thumbJobMap.clear()
            nonceKeys.clear()
            retryKeys.clear()
            partKeys.clear()
            for ((_, job) in downloadJobs) {
                job.cancel()
            }
            downloadJobs.clear()
            wantedKeys.clear()
            // Flows are set to null before the map is cleared, so observers still holding a flow
            // see the reset.
            for (state in voiceJobs.values) {
                state.value = null
            }
            voiceJobs.clear()
        }
    }

    fun copyContentUri(dir: File, uri: String): File? {
        if (!uri.startsWith("content://") && !uri.startsWith("file://")) {
            return File(uri)
        }
        val outFile = File(dir, "src.tmp")
        try {
            val input: InputStream = if (uri.startsWith("content://")) {
                context.contentResolver?.openInputStream(Uri.parse(uri))
            } else {
                context.contentResolver.openInputStream(Uri.parse(uri))
            } ?: return null
            input.use {
                FileOutputStream(outFile).use { output ->
                    input.copyTo(output)
                }
            }
            return outFile
        } catch (e: Exception) {
            outFile.delete()
            return null
        }
    }

    /**
     * Copies a sent image's full file and thumbnail into the space's media folders, named by the
     * SHA-256 of the media id, and records a FULL row that points at the local thumbnail plus a
     * THUMB row. Nothing happens unless both source files exist.
     */
    fun saveImageFiles(spaceId: String, fullMediaId: String, thumbMediaId: String, metadata: PendingPhotoMetadata) {
        val thumbHeight = metadata.thumbHeight
        val thumbWidth = metadata.thumbWidth
        val fullSource = File(metadata.fullFilePath)
        val thumbSource = File(metadata.thumbFilePath)
        if (fullSource.isFile && thumbSource.isFile) {
            // getMediaFile sanitizes the space id, so each space gets its own folder under media.
            val fullFile = File(File(getMediaFile(spaceId), "full"), sha256Hex(fullMediaId) + ".bin")
            val localThumbFile = File(File(getMediaFile(spaceId), "local_thumbs"), sha256Hex(fullMediaId) + ".webp")
            val thumbFile = File(File(getMediaFile(spaceId), "thumbs"), sha256Hex(thumbMediaId) + ".bin")
            // swapWith copies, so the source files stay where they are.
            swapWith(fullSource, fullFile)
            swapWith(thumbSource, localThumbFile)
            swapWith(thumbSource, thumbFile)
            val now = System.currentTimeMillis()
            val fullAsset = MediaDataSaver(
                spaceId, fullMediaId, "FULL", fullFile.absolutePath, localThumbFile.absolutePath, thumbWidth,
                thumbHeight, metadata.fullMimeType, metadata.fullWidth, metadata.fullHeight, metadata.fullByteSize, now
            )
            dao.saveLinkRecord(fullAsset)
            dao.saveLinkRecord(
                MediaDataSaver(
                    spaceId, thumbMediaId, "THUMB", thumbFile.absolutePath, null, null, null,
                    metadata.thumbMimeType, thumbWidth, thumbHeight, metadata.thumbByteSize, now
                )
            )
        }
    }

    /**
     * Missing or empty files are skipped, so no VOICE row points at nothing.
     */
    fun saveVoiceFile(spaceId: String, mediaId: String, extra: PendingVoiceMetadata) {
        val file = File(extra.filePath)
        if (file.isFile && file.length() > 0L) {
            val storedFile = File(File(getMediaFile(spaceId), "voice"), sha256Hex(mediaId) + ".bin")
            swapWith(file, storedFile)
            val now = System.currentTimeMillis()
            val asset = MediaDataSaver(
                spaceId, mediaId, "VOICE", storedFile.absolutePath, null, null, null, extra.mimeType,
                null, null, extra.byteSize, now
            )
            dao.saveLinkRecord(asset)
        }
    }

    /**
     * Its caller holds stateLock, which guards activeJobs, while the completion handler takes the
     * lock itself. Registering before start means even a job that finishes at once is removed
     * again.
     */
    fun trackJob(job: Job) {
        activeJobs.add(job)
        job.invokeOnCompletion {
            synchronized(stateLock) {
                activeJobs.remove(job)
            }
        }
        job.start()
    }

    /**
     * Resets any playback and claims a new playCounter value under stateLock, then builds a fresh
     * MediaPlayer under the player's lock with a new generation number, so listeners of an older
     * player can tell they are stale. If starting fails, currentVoice is cleared only when no
     * newer play or reset has moved the counter, and the failure is then signalled on both flows
     * and to fullLoader.
     */
    fun playVoice(spaceId: String, eventId: String, mediaId: String, file: File, startPositionMs: Long) {
        // The LongRef lets the listener and the failure check share the token taken under the
        // lock.
        val token = Ref.LongRef()
        synchronized(stateLock) {
            if (closed || !file.isFile) {
                return
            }
            resetVoiceState()
            playCounter += 1L
            token.element = playCounter
            currentVoice = PlayingVoiceSession(spaceId, eventId, mediaId, 0.0f)
        }
        // Called outside the lock, so listeners can show the new current voice before preparation
        // finishes.
        fullLoader.onChanged(spaceId)
        val callback = VoicePlaybackListener(startPositionMs, this, spaceId, token)
        val player = audioPlayer
        val started = if (file.isFile && file.length() > 0L) {
            synchronized(player.lock) {
                player.release()
                val generation = player.generation + 1L
                player.generation = generation
                val mediaPlayer = MediaPlayer()
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(player.attributes)
                    .setOnAudioFocusChangeListener(AudioFocusListener(player, generation))
                    .build()
                player.focusRequest = request
                player.audioManager?.requestAudioFocus(request)
                player.player = mediaPlayer
                player.listener = callback
                mediaPlayer.setAudioAttributes(player.attributes)
                mediaPlayer.setOnPreparedListener(VoicePreparedListener(player, callback, generation))
                mediaPlayer.setOnCompletionListener(VoiceCompletionListener(player, generation))
                mediaPlayer.setOnErrorListener(VoiceErrorListener(player, generation))
                var source = file
                // Older platforms cannot play Ogg voice notes, so they get a WebM copy
                if (Build.VERSION.SDK_INT < 29 && detectMimeType(file) == "audio/ogg") {
                    val converted = File(player.context.cacheDir, "voice_play_$generation.webm")
                    if (convertOggToWebm(file, converted)) {
                        player.tempFile = converted
                        source = converted
                    } else {
                        converted.delete()
                    }
                }
                try {
                    mediaPlayer.setDataSource(source.absolutePath)
                    // prepareAsync returns at once; playback continues in the prepared listener,
                    // and later errors arrive through the error listener.
                    mediaPlayer.prepareAsync()
                    true
                } catch (e: Throwable) {
                    // A throw from setDataSource or prepareAsync releases the player that was just
                    // set up.
                    player.release()
                    false
                }
            }
        } else {
            false
        }
        if (!started) {
            val reset = synchronized(stateLock) {
                if (playCounter != token.element) {
                    false
                } else {
                    currentVoice = null
                    playCounter += 1L
                    true
                }
            }
            if (reset) {
                downloadDispatcher.tryEmit(Unit)
                voiceFailures.tryEmit(Unit)
                fullLoader.onChanged(spaceId)
            }
        }
    }

    /**
     * Stops playback only if it belongs to this space; with cancelDownloads it also cancels the
     * space's full and preview jobs and drops their keys. fullLoader is told only when playback
     * actually stopped.
     */
    fun stopVoice(spaceId: String, cancelDownloads: Boolean) {
        var stopped = false
        synchronized(stateLock) {
            if (currentVoice?.chatId == spaceId) {
                resetVoiceState()
                stopped = true
            }
            if (cancelDownloads) {
                val fullKeysInSpace = fullJobs.keys.filter { it.spaceId == spaceId }
                for (key in fullKeysInSpace) {
                    fullJobs.remove(key)?.cancel()
                    fullKeys.remove(key)
                }
                voiceQueue.removeAll { it.spaceId == spaceId }
                val previewKeysInSpace = previewJobs.keys.filter { it.spaceId == spaceId }
                for (key in previewKeysInSpace) {
                    previewJobs.remove(key)?.cancel()
                    thumbJobs.remove(key)
                    thumbJobMap.remove(key)
                }
                retryKeys.removeAll { it.spaceId == spaceId }
            }
        }
        if (stopped) {
            fullLoader.onChanged(spaceId)
        }
    }

    /**
     * Bumping playCounter first invalidates the token of any playVoice in flight, so its later
     * failure path leaves the new state alone. Each caller holds stateLock, so here the player
     * lock is always taken inside it.
     */
    fun resetVoiceState() {
        playCounter += 1L
        currentVoice = null
        val player = audioPlayer
        synchronized(player.lock) {
            player.release()
        }
    }

    /**
     * Uploads a prepared avatar draft and returns its content URL. The draft must still be
     * registered under its id with the same prepared photo and this session's token, otherwise
     * GenericError(400) results; an already uploaded draft returns its stored URL without a second
     * upload. The uploaded file is then copied into the avatar cache under the SHA-256 of the URL,
     * so fetchAvatar finds it without downloading.
     */
    suspend fun downloadAvatar(session: AccountSession, draft: AvatarDraft): Result {
        return downloadMutex.withLock {
            if (!isCurrentUser(session)) {
                return Failure(SecurityError)
            }
            val pending = pendingAvatars[draft.draftId]
                ?.takeIf { it.prepared == draft && it.accessToken == session.accessToken }
                ?: return Failure(GenericError(400, "M_INVALID_PARAM"))
            val uploadedUrl = pending.uploadedUrl
            if (uploadedUrl != null) {
                return Success(uploadedUrl)
            }
            if (config.network.state.value == NetworkType.NONE) {
                return Failure(NoNetworkError)
            }
            val file = File(pending.prepared.previewFilePath)
            if (!file.isFile) {
                return Failure(GenericError(400, "M_INVALID_PARAM"))
            }
            val result = client.uploadMedia(session.accessToken, file.name, "image/webp", file) as Result
            when (result) {
                is Failure -> result
                is Success -> synchronized(stateLock) {
                    if (!isCurrentUser(session)) {
                        Failure(SecurityError)
                    } else if (pendingAvatars[draft.draftId] !== pending) {
                        Failure(GenericError(409, null))
                    } else {
                        pending.uploadedUrl = result.value as String
                        try {
                            swapWith(file, File(File(rootDir, "media/avatars"), sha256Hex(result.value as String) + ".bin"))
                        } catch (e: IOException) {
                            // Keeping a local copy of the uploaded avatar is best effort
                        }
                        result
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val avatarSizes = listOf(60, 50, 40)
        /**
         * Asset roles that deleteDownloadedMedia removes; THUMB assets are not among them.
         */
        val voiceKinds = listOf("FULL", "VOICE", "FILE")
        /**
         * Step lists for compressToFit, each pair being a max size and a quality, ordered from the
         * largest output to the smallest.
         */
        val thumbSizePairs = listOf(
            Pair(1280, 80), Pair(1280, 70), Pair(1280, 60),
            Pair(1280, 50), Pair(1024, 60), Pair(800, 60)
        )
        val chatThumbSizes = listOf(
            Pair(320, 50), Pair(320, 40), Pair(320, 30), Pair(240, 40)
        )

        /**
         * Copies [source] next to [target] first and then moves the copy into place.
         */
        fun swapWith(source: File, target: File) {
            val targetParent = target.parentFile
            if (targetParent != null && !targetParent.exists()) {
                targetParent.mkdirs()
            }
            // The nanoTime suffix keeps temp names apart; copyTo throws if a temp with that name
            // exists, since overwrite defaults to false.
            val temp = File(targetParent, "${target.name}.${System.nanoTime()}.tmp")
            source.copyTo(temp)
            apply(temp, target)
        }

        /**
         * Moves [from] to [to], falling back to copy and delete when renaming fails.
         */
        fun apply(from: File, to: File) {
            val toParent = to.parentFile
            if (toParent != null && !toParent.exists()) {
                toParent.mkdirs()
            }
            // The target is deleted first because renameTo may fail onto an existing file; if
            // renaming still fails, for example across file systems, copyTo and delete move the
            // data instead.
            if (to.exists()) {
                to.delete()
            }
            if (!from.renameTo(to)) {
                from.copyTo(to)
                from.delete()
            }
        }

        /**
         * Two lower-case hex digits per digest byte give a 64-character file name for any input
         * string.
         */
        fun sha256Hex(value: String): String {
            val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            return bytes.joinToString("") { "%02x".format(it) }
        }
    }
}
