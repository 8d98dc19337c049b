package unnamed

import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import org.miledex.android.MileDexApplication

/** A tapped file that could not be kept: the phone's storage is full. */
object StorageFull : FileOpenResult

/**
 * A file message's download (ChatActionHandler kind 5; kind 1): into the media cache (at most
 * expectedSize bytes when given) with its progress on the way, kept as the chat's FILE asset, then
 * opened. Whatever the outcome, the file is no longer downloading afterwards; a failed one can be
 * tapped again, and a full phone is told.
 */
class FileDownloadTask(
    val store: MediaCache,
    val chatId: String,
    val media: ResolvedFile,
    val session: StoredSessionRecord,
    val expectedSize: Long?,
    val ref: MediaKey,
    val mimeType: String,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
    val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            1 -> download()
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }

    private suspend fun download() {
        val extension = MimeTypeUtil.extractExtension(media.fileName)
        val target = File(File(store.getMediaFile(chatId), "files"), MediaCache.sha256Hex(media.url) + "." + (extension ?: "bin"))
        target.parentFile?.mkdirs()
        val part = File(target.parentFile, target.name + "." + UUID.randomUUID() + ".part")
        var event: FileOpenResult? = null
        try {
            val result = store.client.fetchMedia(session.accessToken, media.url, part, expectedSize, ProgressCallback { bytes ->
                synchronized(store.stateLock) {
                    if (ref in store.thumbJobs) {
                        store.thumbJobMap[ref] = bytes
                    }
                }
            }, false)
            if (result is DownloadSuccess && store.isCurrentUser(session)) {
                MediaCache.apply(part, target)
                store.dao.saveLinkRecord(
                    MediaAssetEntity(chatId, media.url, "FILE", target.absolutePath, null, null, null, mimeType, null, null, target.length(), System.currentTimeMillis())
                )
                event = FileReady(target.absolutePath, mimeType, media.fileName)
            } else if (result is OutOfSpaceResult) {
                event = StorageFull
            }
        } finally {
            part.delete()
            synchronized(store.stateLock) {
                store.thumbJobs.remove(ref)
                store.previewJobs.remove(ref)
                store.thumbJobMap.remove(ref)
            }
        }
        store.fullLoader.onChanged(chatId)
        if (event != null) {
            (store.context.applicationContext as MileDexApplication).session.fileEvents.tryEmit(event)
        }
    }
}
