package unnamed

import android.app.Activity
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.SendPhotoActivity
import unnamed.ImageCompressFormat as ImageFormat

/**
 * A photo made ready to send: full.jpg and thumb.webp in their own draft folder (draftId), with
 * the pixel size, length and MIME type of each.
 */
data class PendingPhoto(
    @JvmField val draftId: String,
    @JvmField val path: String,
    @JvmField val thumbPath: String,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val byteSize: Long,
    @JvmField val mimeType: String,
    @JvmField val thumbWidth: Int,
    @JvmField val thumbHeight: Int,
    @JvmField val thumbByteSize: Long,
    @JvmField val thumbMimeType: String
)

/**
 * Makes the picked image ready to send (ActivityActionCoroutine kind 7): the content is copied
 * into a new draft folder, full.jpg is written from the copy (at most 150 KB, down the photo
 * sizes), then thumb.webp from full.jpg (at most 8 KB). Null when a step yields nothing; the draft
 * folder is then removed. The copy itself is always removed.
 */
fun MediaCache.preparePhotoDraft(uri: String): PendingPhoto? {
    // A random id gives each draft its own folder, so separate drafts never share files.
    val draftId = UUID.randomUUID().toString()
    val draftDir = getOutgoingDraftFile(draftId)
    draftDir.mkdirs()
    var ownedCopy: File? = null
    var kept = false
    try {
        val copy = copyContentUri(draftDir, uri) ?: return null
        // A copy that lands outside the draft folder is not owned here and is never deleted.
        if (copy.parentFile == draftDir) {
            ownedCopy = copy
        }
        if (!copy.isFile || copy.length() <= 0L) {
            return null
        }
        val full = File(draftDir, "full.jpg")
        val fullImage = compressToFit(copy, full, MediaCache.thumbSizePairs, ImageFormat.JPEG, 150_000L) ?: return null
        val thumb = File(draftDir, "thumb.webp")
        // The small thumbnail is made from full.jpg, not the source.
        val thumbImage = compressToFit(full, thumb, MediaCache.chatThumbSizes, ImageFormat.WEBP_LOSSY, 8_000L) ?: return null
        kept = true
        return PendingPhoto(
            draftId, full.absolutePath, thumb.absolutePath, fullImage.width, fullImage.height, fullImage.byteSize,
            fullImage.mimeType, thumbImage.width, thumbImage.height, thumbImage.byteSize, thumbImage.mimeType
        )
    } finally {
        ownedCopy?.delete()
        if (!kept) {
            draftDir.deleteRecursively()
        }
    }
}

/** The picked image made ready to send, in the background; null without the media cache. */
suspend fun Session.loadPendingPhoto(uri: String): PendingPhoto? =
    withContext(Dispatchers.IO) { mediaCache?.preparePhotoDraft(uri) }

/** A draft that is not sent goes away with its folder. */
fun Session.discardPendingPhoto(photo: PendingPhoto) {
    File(photo.path).parentFile?.deleteRecursively()
}

/**
 * Queues the photo as a PHOTO message of the chat (PhotoStatusTask), answering replyTo when given:
 * its two files move from the draft into the message's outgoing folder, and the upload queue sends
 * them. False when nothing was queued (no session, sending paused, or the reply target is gone).
 */
fun Session.sendPhoto(chatId: String, photo: PendingPhoto, replyTo: String?): Boolean {
    val manager = draftManager ?: return false
    val cache = mediaCache ?: return false
    if (manager.syncSuspended()) return false
    val current = manager.sessionPref() ?: return false
    val localId = UUID.randomUUID().toString()
    val dir = cache.getOutgoingFile(localId)
    dir.mkdirs()
    val full = File(dir, "full.jpg")
    val thumb = File(dir, "thumb.webp")
    File(photo.path).copyTo(full, true)
    File(photo.thumbPath).copyTo(thumb, true)
    val payload = PendingPhotoMetadata(
        full.name, full.absolutePath, thumb.absolutePath, photo.width, photo.height, full.length(), photo.mimeType,
        photo.thumbWidth, photo.thumbHeight, thumb.length(), photo.thumbMimeType, null, null
    )
    val json = JsonConfig.json.encodeToString(PendingPhotoMetadata.Companion.serializer(), payload)
    val status = Ref.ObjectRef<Any?>()
    // Only a task that finds the chat joined makes it PENDING.
    status.element = "FAILED"
    val queued = Ref.BooleanRef()
    manager.database.runInTransaction(
        PhotoStatusTask(manager, current, replyTo, chatId, status, localId, "ql-" + UUID.randomUUID(), payload, System.currentTimeMillis(), json, queued)
    )
    if (!queued.element) {
        dir.deleteRecursively()
        return false
    }
    discardPendingPhoto(photo)
    manager.conversationNotifier(chatId)
    manager.userNotifier(current.userId)
    if (status.element == "PENDING") {
        synchronized(manager.lock) {
            manager.launchSync(chatId)
        }
    }
    return true
}

/** Send on the photo screen: the photo is queued, then the screen closes with RESULT_OK. */
suspend fun sendPhotoFrom(activity: SendPhotoActivity, photo: PendingPhoto) {
    val session = activity.viewModel
    val sent = withContext(Dispatchers.IO) { session.sendPhoto(activity.chatId, photo, activity.replyToMessageId) }
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    if (sent) {
        activity.pendingPhoto = null
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    } else {
        activity.sendButton.setButtonEnabled(true)
        activity.snackbar.showSnackbar(activity.getString(R.string.common_snackbar_failed), null, null)
    }
}

/** The metadata with the uploaded full image's (url) or thumbnail's (thumbnailUrl) mxc URI. */
fun PendingPhotoMetadata.copy(url: String? = uploadedFullMxc, thumbnailUrl: String? = uploadedThumbMxc): PendingPhotoMetadata =
    PendingPhotoMetadata(
        fileName, fullFilePath, thumbFilePath, fullWidth, fullHeight, fullByteSize, fullMimeType,
        thumbWidth, thumbHeight, thumbByteSize, thumbMimeType, url, thumbnailUrl
    )

/** The metadata with the uploaded file's mxc URI (url). */
fun PendingVoiceMetadata.copy(url: String? = uploadedMxc): PendingVoiceMetadata =
    PendingVoiceMetadata(fileName, filePath, durationMs, byteSize, mimeType, url)
