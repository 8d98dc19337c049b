/*
 * Downloads a single thumbnail for one media id in one room and stores it once it is shown to be a
 * readable image. The bytes go to a uniquely named part file beside the final target. A failure
 * that allows it gets one retry, and the result type then decides between requeueing, adding the
 * task to partKeys, notifying fullLoader, or moving the file and saving a THUMB record. The
 * finally block cleans up and clears the task's bookkeeping on every exit, exceptions included.
 */
package unnamed

import java.io.File
// The names this file gives the types it shares with the rest of the app.
import unnamed.ConnectivityState as NetworkType
import unnamed.MediaKey as ThumbnailTask
import unnamed.StoredSessionRecord as MediaRef
import unnamed.mediaAssetOf as MediaAssetEntity

class ThumbnailDownloadJob(
    private val mediaCache: MediaCache,
    private val roomId: String,
    private val mediaId: String,
    private val owner: MediaRef,
    private val task: ThumbnailTask
) {
    suspend fun downloadThumbnail() {
        // The target lives in a thumbs folder under the room's media directory and is named from
        // the hash of mediaId plus ".bin".
        val target = File(
            File(mediaCache.getMediaFile(roomId), "thumbs"),
            "${MediaCache.sha256Hex(mediaId)}.bin"
        )
        // The nanoTime suffix gives each attempt its own part file in the target's directory, for
        // example "<hash>.bin.123456789.part", so concurrent jobs for one id never share a part
        // file.
        val pending = File(target.parentFile, "${target.name}.${System.nanoTime()}.part")
        try {
            var result = fetchFile(mediaCache, owner, mediaId, pending)
            // The network state is read after the first attempt has finished, so the retry check
            // sees the state at the moment of failure.
            val networkType = mediaCache.config.network.state.value
            // A single retry, only when the network allows it and the owner is still the active session
            if (
                result is FailureResult &&
                result.retryableBeforeBody &&
                networkType != NetworkType.NONE &&
                !(mediaCache.mobileDataState.value && networkType == NetworkType.MOBILE) &&
                mediaCache.sessionHolder() == owner
            ) {
                result = fetchFile(mediaCache, owner, mediaId, pending)
            }
            when (result) {
                is SizeExceededResult -> mediaCache.queueThumbnailDownload(roomId, mediaId)
                is OutOfSpaceResult -> synchronized(mediaCache.stateLock) { mediaCache.partKeys.add(task) }
                // fetchMedia has no time limit of its own; the case is kept for the type.
                is DownloadTimedOut -> synchronized(mediaCache.stateLock) { mediaCache.partKeys.add(task) }
                is FailureResult -> when {
                    // Identity is compared with the shared INSTANCE, and only this error notifies
                    // fullLoader instead of requeueing.
                    result.error === UnauthorizedError.INSTANCE -> mediaCache.fullLoader.onChanged(roomId)
                    // Only these four codes requeue the thumbnail; every other failure adds the
                    // task to partKeys instead.
                    result.error is MatrixError && result.error.code in setOf(400, 403, 404, 410) ->
                        mediaCache.queueThumbnailDownload(roomId, mediaId)

                    else -> synchronized(mediaCache.stateLock) { mediaCache.partKeys.add(task) }
                }

                is DownloadSuccess -> {
                    val mimeType = pending.detectMimeType()
                    // readImageSize runs only when a mime type was detected, and either one being
                    // null rejects the file.
                    val imageSize = mimeType?.let { mediaCache.readImageSize(pending) }
                    if (mimeType == null || imageSize == null) {
                        pending.delete()
                        mediaCache.queueThumbnailDownload(roomId, mediaId)
                    } else {
                        // The saved record takes filePath from target and byteSize from
                        // bytesDownloaded.
                        MediaCache.apply(pending, target)
                        mediaCache.dao.saveLinkRecord(
                            MediaAssetEntity(
                                chatId = roomId,
                                mxcUri = mediaId,
                                assetRole = "THUMB",
                                filePath = target.absolutePath,
                                localThumbFilePath = null,
                                localThumbWidth = null,
                                localThumbHeight = null,
                                detectedMimeType = mimeType,
                                width = imageSize.width,
                                height = imageSize.height,
                                byteSize = result.bytesDownloaded,
                                updatedAtMs = System.currentTimeMillis()
                            )
                        )
                    }
                }
            }
        } finally {
            pending.delete()
            // Both removals share stateLock with the partKeys additions above.
            synchronized(mediaCache.stateLock) {
                mediaCache.thumbKeys.remove(task)
                mediaCache.pendingFullJobs.remove(task)
            }
            mediaCache.thumbnailLoader.onChanged(roomId)
        }
    }

    private companion object {
        /**
         * Each call caps the body at 16 * 1024 = 16384 bytes and uses the owner's access token.
         */
        suspend fun fetchFile(
            mediaCache: MediaCache,
            owner: MediaRef,
            mediaId: String,
            output: File
        ) = mediaCache.client.fetchMedia(
            auth = owner.accessToken,
            mediaId = mediaId,
            output = output,
            maxBytes = 16 * 1024L
        )
    }
}
