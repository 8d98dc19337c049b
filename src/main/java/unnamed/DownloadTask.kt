package unnamed

import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * A voice message's download (ChatActionHandler kind 4): the file into the media cache (at most
 * expectedSize bytes when given), kept as the chat's VOICE asset, then played. Whatever the
 * outcome, the message is no longer downloading afterwards; a failed one can be tapped again.
 */
class DownloadTask(
    val store: MediaCache,
    val chatId: String,
    val media: VoiceMedia,
    val session: StoredSessionRecord,
    val expectedSize: Long?,
    val eventId: String,
    val ref: MediaKey,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = File(File(store.getMediaFile(chatId), "voice"), MediaCache.sha256Hex(media.url) + ".bin")
        target.parentFile?.mkdirs()
        val part = File(target.parentFile, target.name + "." + UUID.randomUUID() + ".part")
        var ready: File? = null
        try {
            val result = store.client.fetchMedia(session.accessToken, media.url, part, expectedSize, thumbnail = false)
            if (result is DownloadSuccess && store.isCurrentUser(session)) {
                MediaCache.apply(part, target)
                val mimeType = AudioMimeDetector.detectMimeType(target) ?: "application/octet-stream"
                store.dao.saveLinkRecord(
                    MediaAssetEntity(chatId, media.url, "VOICE", target.absolutePath, null, null, null, mimeType, null, null, target.length(), System.currentTimeMillis())
                )
                ready = target
            }
        } finally {
            part.delete()
            synchronized(store.stateLock) {
                store.fullKeys.remove(ref)
                store.fullJobs.remove(ref)
            }
        }
        if (ready != null) {
            store.playVoice(chatId, eventId, media.url, ready, media.durationMs)
        } else {
            store.fullLoader.onChanged(chatId)
        }
    }
}
