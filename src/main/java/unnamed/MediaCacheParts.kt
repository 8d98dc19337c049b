package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ThreadFactory
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The types and helpers MediaCache.kt names that no first-commit file defines (its callers'
// names, written from what they do with them), and the full-photo download it starts.

/** A piece of media in a chat (its mxc URI): the thumbnail and full-image jobs are keyed by it. */
data class MediaKey(@JvmField val spaceId: String, @JvmField val mediaId: String)

/** A message in a chat: the photo viewer's state flow and its download job are keyed by it. */
data class MessageKey(@JvmField val spaceId: String, @JvmField val eventId: String)

/** Where a photo's full image stands in the viewer; PhotoViewerActivity switches on the ordinal. */
enum class ImageState { DOWNLOADING, READY, FAILED, GUARD_STOPPED }

/** Why a photo download failed. */
enum class ImageUploadError { NETWORK_OR_SERVER, STORAGE_FULL }

/**
 * What the photo viewer shows for one message: who sent it and when, the stated size, the
 * download's progress (totalBytes null while unknown), the thumbnail shown meanwhile, the full
 * file once READY, and what the ⋮ sheet may offer.
 */
data class PhotoViewState(
    @JvmField val spaceId: String,
    @JvmField val eventId: String,
    @JvmField val senderName: String,
    @JvmField val timestamp: Long,
    @JvmField val isOwn: Boolean,
    @JvmField val isRedacted: Boolean,
    @JvmField val size: Long?,
    @JvmField val status: ImageState,
    @JvmField val downloadedBytes: Long,
    @JvmField val totalBytes: Long?,
    @JvmField val isManual: Boolean,
    @JvmField val thumbnailPath: String?,
    @JvmField val filePath: String?,
    @JvmField val width: Int?,
    @JvmField val height: Int?,
    @JvmField val mimeType: String?,
    @JvmField val error: ImageUploadError?,
    @JvmField val canReact: Boolean,
    @JvmField val canReply: Boolean,
    @JvmField val canRedact: Boolean,
    @JvmField val reactions: List<TimelineReactionChip>
) {
    /** The photo stored: READY with its file, size and type. */
    fun withFile(byteSize: Long, path: String, width: Int?, height: Int?, mimeType: String): PhotoViewState =
        copy(status = ImageState.READY, downloadedBytes = byteSize, filePath = path, width = width, height = height,
            mimeType = mimeType, error = null)

    /** The data saver stopped the download after receivedBytes; what is known of the size stays. */
    fun guardStopped(receivedBytes: Long): PhotoViewState =
        copy(status = ImageState.GUARD_STOPPED, downloadedBytes = receivedBytes, totalBytes = size)
}

/** A media_assets row, built with its column names (MediaAssetEntity's constructor, for named arguments). */
fun mediaAssetOf(
    chatId: String, mxcUri: String, assetRole: String, filePath: String, localThumbFilePath: String?,
    localThumbWidth: Int?, localThumbHeight: Int?, detectedMimeType: String, width: Int?, height: Int?,
    byteSize: Long, updatedAtMs: Long
): MediaAssetEntity = MediaAssetEntity(
    chatId, mxcUri, assetRole, filePath, localThumbFilePath, localThumbWidth, localThumbHeight, detectedMimeType,
    width, height, byteSize, updatedAtMs
)

/** An image's pixel size. */
data class ImageSize(@JvmField val width: Int, @JvmField val height: Int)

/** The room-level change callbacks MediaCache is built with (its callers call them Callback). */
fun interface RoomChangeListener {
    fun onChanged(roomId: String)
}

/**
 * Downloads the full media [mxc] into [file], giving up after [timeoutMs]: DownloadTimedOut then,
 * else what fetchMedia returns (the file is deleted unless the download completed).
 */
suspend fun MatrixClient.downloadMedia(
    token: String, mxc: String, file: File, timeoutMs: Long, onProgress: ProgressCallback? = null
): DownloadResult {
    val result = withTimeoutOrNull(timeoutMs) {
        fetchMedia(token, mxc, file, null, onProgress ?: ProgressCallback { }, false)
    }
    return result ?: DownloadTimedOut.INSTANCE.also { file.delete() }
}

/**
 * MatrixClient.fetchMedia as Kotlin calls it: the 96x96 thumbnail of [mediaId] (or the full media
 * with thumbnail false) into [output], at most [maxBytes] when given.
 */
suspend fun MatrixClient.fetchMedia(
    auth: String, mediaId: String, output: File, maxBytes: Long? = null,
    onProgress: ProgressCallback = ProgressCallback { }, thumbnail: Boolean = true
): DownloadResult = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
    MatrixClient.fetchMedia(this, auth, mediaId, output, maxBytes, onProgress, continuation, if (thumbnail) 0 else 0x10)
} as DownloadResult

/** Positive sizes only: a missing, zero or negative stated size counts as unknown. */
fun validSize(size: Long?): Long? = size?.takeIf { it > 0L }

/** The size of a decodable image file, or null when the file is no image. */
fun probeImage(file: File): ImageSize? {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.absolutePath, options)
    return if (options.outWidth > 0 && options.outHeight > 0) ImageSize(options.outWidth, options.outHeight) else null
}

/** The download limit on mobile data while the data saver is on (PV1: 300 KB). */
const val MOBILE_PHOTO_LIMIT = 300000L

/**
 * Downloads a photo message's full image for the viewer and publishes its progress into state: on
 * success the FULL asset is stored and the state is READY with the file; a failure is FAILED (with
 * STORAGE_FULL for a full disk). On mobile data with the data saver on, an automatic download stops
 * at MOBILE_PHOTO_LIMIT: the guard is stored and the state is GUARD_STOPPED until the user asks.
 */
suspend fun MediaCache.downloadMessageMedia(
    key: MessageKey, media: ParsedPhotoMetadata, session: StoredSessionRecord, size: Long?,
    state: MutableStateFlow<PhotoViewState?>, initial: PhotoViewState
) {
    val job = coroutineContext[Job]
    val spaceId = key.spaceId
    val url = media.fullMxcUrl
    fun publish(update: (PhotoViewState) -> PhotoViewState) {
        synchronized(stateLock) {
            val current = state.value ?: initial
            // Only the job registered for this key writes, and only while the cache is open.
            if (downloadJobs[key] === job && !closed) {
                state.value = update(current)
            }
        }
    }
    val target = File(File(getMediaFile(spaceId), "full"), MediaCache.sha256Hex(url) + ".bin")
    val part = File(target.parentFile, target.name + "." + UUID.randomUUID() + ".part")
    val guarded = !isManualKey(key) && mobileDataFlow.value && config.network.state.value == ConnectivityState.MOBILE
    if (guarded && size != null && size > MOBILE_PHOTO_LIMIT) {
        dao.saveMediaAsset(MediaDownloadStateEntity(spaceId, url, "FULL", true, 0L, MOBILE_PHOTO_LIMIT, false, System.currentTimeMillis()))
        publish { it.guardStopped(0L) }
        return
    }
    try {
        val outcome = client.fetchMedia(
            session.accessToken, url, part, if (guarded) MOBILE_PHOTO_LIMIT else null,
            ProgressCallback { bytes -> publish { it.copy(downloadedBytes = bytes) } }, false
        )
        when (outcome) {
            is DownloadSuccess -> {
                val mimeType = part.detectMimeType()
                val imageSize = readImageSize(part)
                MediaCache.apply(part, target)
                dao.saveLinkRecord(
                    MediaAssetEntity(spaceId, url, "FULL", target.absolutePath, null, null, null, mimeType ?: media.mimeTypeOr(),
                        imageSize?.width, imageSize?.height, outcome.bytesDownloaded, System.currentTimeMillis())
                )
                publish {
                    it.copy(status = ImageState.READY, downloadedBytes = outcome.bytesDownloaded, filePath = target.absolutePath,
                        width = imageSize?.width, height = imageSize?.height, mimeType = mimeType, error = null)
                }
                thumbnailLoader.onChanged(spaceId)
            }
            is SizeExceededResult -> {
                dao.saveMediaAsset(MediaDownloadStateEntity(spaceId, url, "FULL", true, outcome.bytesRead, MOBILE_PHOTO_LIMIT, false, System.currentTimeMillis()))
                publish { it.guardStopped(outcome.bytesRead) }
            }
            is OutOfSpaceResult -> publish { it.copy(status = ImageState.FAILED, error = ImageUploadError.STORAGE_FULL) }
            else -> publish { it.copy(status = ImageState.FAILED, error = ImageUploadError.NETWORK_OR_SERVER) }
        }
    } catch (e: IOException) {
        publish { it.copy(status = ImageState.FAILED, error = ImageUploadError.STORAGE_FULL) }
    } finally {
        part.delete()
        synchronized(stateLock) {
            if (downloadJobs[key] === job) {
                downloadJobs.remove(key)
            }
        }
    }
}

/** Whether the user asked for this message's photo (a manual download passes no data-saver guard). */
private fun MediaCache.isManualKey(key: MessageKey): Boolean = synchronized(stateLock) { key in wantedKeys }

/** The stated MIME type is not part of ParsedPhotoMetadata; a photo of unknown type counts as JPEG. */
private fun ParsedPhotoMetadata.mimeTypeOr(): String = "image/jpeg"

/** The image MIME type a file's header shows, by AppUtils' rule (the first commit's callers read it as an extension). */
fun File.detectMimeType(): String? = AppUtils.detectFileMimeType(this)

/**
 * What MediaCache.playVoice hands the player (with the message's duration): playback progress goes into the current voice
 * session, and its end (completion, an error, lost focus) clears it, each only while token still
 * matches the cache's playCounter (a later play or stop makes it stale); an error is told to the chat.
 */
class VoicePlaybackListener(
    private val durationMs: Long,
    private val cache: MediaCache,
    private val spaceId: String,
    private val token: kotlin.jvm.internal.Ref.LongRef
) : PlaybackListener {
    override fun onPlaybackPosition(positionMs: Long, playerDurationMs: Long) {
        val changed = synchronized(cache.stateLock) {
            val current = cache.currentVoice
            if (cache.playCounter != token.element || current == null) {
                false
            } else {
                // The message's stated duration stands in while the player knows none.
                val total = if (playerDurationMs > 0L) playerDurationMs else durationMs
                val progress = if (total > 0L) (positionMs.toFloat() / total).coerceIn(0f, 1f) else 0f
                cache.currentVoice = PlayingVoiceSession(current.chatId, current.messageId, current.mxcUri, progress)
                true
            }
        }
        if (changed) {
            cache.fullLoader.onChanged(spaceId)
        }
    }

    override fun onCompleted() = end()
    override fun onPlaybackError() = end(failed = true)
    override fun onPrepareFailed() = end(failed = true)
    override fun onFocusLost() = end()

    private fun end(failed: Boolean = false) {
        val ended = synchronized(cache.stateLock) {
            if (cache.playCounter != token.element) {
                false
            } else {
                cache.currentVoice = null
                cache.playCounter += 1L
                true
            }
        }
        if (ended) {
            cache.downloadDispatcher.tryEmit(Unit)
            if (failed) cache.voiceFailures.tryEmit(Unit)
            cache.fullLoader.onChanged(spaceId)
        }
    }
}

/** What AudioPlayer reports to the playback it runs. */
interface PlaybackListener {
    fun onPlaybackPosition(positionMs: Long, durationMs: Long)
    fun onCompleted()
    fun onPlaybackError()
    fun onPrepareFailed()
    fun onFocusLost()
}

/**
 * The photo viewer's soft preview: the thumbnail file at path decoded at most 512 px on its longer
 * side (EXIF-oriented), or null when it does not decode.
 */
fun decodePreview(path: String): Bitmap? = ProfileInstallerUtils.decodeSampled(File(path), 512)?.bitmap

/** The voice player's position-update thread: one daemon thread. */
class PlaybackThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, "voice-playback").apply { isDaemon = true }
}

/** A decoded image scaled to fit (ProfileInstallerUtils.decodeSampled): its size, whether it was made smaller, the bitmap. */
data class ScaledImage(@JvmField val width: Int, @JvmField val height: Int, @JvmField val scaledDown: Boolean, @JvmField val bitmap: Bitmap)
