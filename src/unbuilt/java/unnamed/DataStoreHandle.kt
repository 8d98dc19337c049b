// Parked part of DataStoreHandle: media sends and the media cache, whose classes are not in the build yet.
// The built part stands in src/main/java/unnamed/DataStoreHandle.kt; paste these back (the field
// into its constructor after apiClient, the PHOTO/VOICE branches and the release into processPending) when they compile.
import java.io.File
import kotlinx.coroutines.ensureActive

    val mediaCache: MediaCache?,

                    "PHOTO" -> uploadImage(session, conversationId, message)
                    "VOICE" -> uploadVoice(session, conversationId, message)

                    var releaseMedia = false
                    database.o {
                        releaseMedia = dao.markSent(message.id, serverId)
                        queueDrained = dao.getPendingEvent(conversationId) == null
                    }
                    // The return value of markSent decides whether cached media for the local id
                    // is removed.
                    if (releaseMedia) {
                        mediaCache?.remove(message.id)
                    }


    /**
     * Uploads the full image and then the thumbnail when their urls are missing, writing each url
     * back to the record at once so a retry skips finished uploads, then sends the image message.
     * A missing or undecodable payload, or a missing file, is reported as HttpError 400, so
     * processPending marks the message failed instead of retrying.
     */
    suspend fun uploadImage(session: ChatSession, conversationId: String, message: PendingMessage): ApiResult {
        val json = message.payload ?: return ApiFailure(HttpError(400, null))
        var payload = runCatching { AppJson.json.decodeFromString(ImagePayload.serializer(), json) }.getOrNull()
            ?: return ApiFailure(HttpError(400, null))
        if (payload.url == null) {
            // Stops before starting an upload if the job has been cancelled.
            coroutineContext.ensureActive()
            val file = File(payload.filePath)
            if (!file.isFile) {
                return ApiFailure(HttpError(400, null))
            }
            when (val uploaded = apiClient.upload(session.token, payload.fileName, payload.mimeType, file)) {
                is ApiFailure -> return uploaded
                is ApiSuccess -> {
                    payload = payload.copy(url = uploaded.value as String)
                    dao.upsertRecord(conversationId, message.id, AppJson.json.encodeToString(ImagePayload.serializer(), payload))
                }
            }
        }
        if (payload.thumbnailUrl == null) {
            coroutineContext.ensureActive()
            val file = File(payload.thumbnailPath)
            if (!file.isFile) {
                return ApiFailure(HttpError(400, null))
            }
            when (val uploaded = apiClient.upload(session.token, "thumb.webp", payload.thumbnailMimeType, file)) {
                is ApiFailure -> return uploaded
                is ApiSuccess -> {
                    payload = payload.copy(thumbnailUrl = uploaded.value as String)
                    dao.upsertRecord(conversationId, message.id, AppJson.json.encodeToString(ImagePayload.serializer(), payload))
                }
            }
        }
        coroutineContext.ensureActive()
        // Both urls are set at this point: each was already present or was just filled by a
        // successful upload, since every other path returned earlier.
        val url = payload.url!!
        val thumbnailUrl = payload.thumbnailUrl!!
        val thumbnail = ThumbnailInfo(
            payload.thumbnailWidth,
            payload.thumbnailHeight,
            payload.thumbnailSize,
            payload.thumbnailMimeType
        )
        val info = ImageInfo(payload.mimeType, payload.width, payload.height, payload.size, thumbnailUrl, thumbnail)
        val reply = message.replyToId?.let { ReplyInfo(MessageReference(it)) }
        val body = ImageMessageBody(payload.fileName, url, info, reply)
        return apiClient.sendMessage(
            session.token,
            conversationId,
            message.clientId,
            AppJson.json.encodeToString(ImageMessageBody.serializer(), body)
        )
    }

    /**
     * Follows the same flow as uploadImage, with a single file and no thumbnail; the waveform is
     * always sent empty.
     */
    suspend fun uploadVoice(session: ChatSession, conversationId: String, message: PendingMessage): ApiResult {
        val json = message.payload ?: return ApiFailure(HttpError(400, null))
        var payload = runCatching { AppJson.json.decodeFromString(VoicePayload.serializer(), json) }.getOrNull()
            ?: return ApiFailure(HttpError(400, null))
        if (payload.url == null) {
            coroutineContext.ensureActive()
            val file = File(payload.filePath)
            if (!file.isFile) {
                return ApiFailure(HttpError(400, null))
            }
            when (val uploaded = apiClient.upload(session.token, payload.fileName, payload.mimeType, file)) {
                is ApiFailure -> return uploaded
                is ApiSuccess -> {
                    payload = payload.copy(url = uploaded.value as String)
                    dao.upsertRecord(conversationId, message.id, AppJson.json.encodeToString(VoicePayload.serializer(), payload))
                }
            }
        }
        coroutineContext.ensureActive()
        val url = payload.url!!
        val info = VoiceInfo(payload.mimeType, payload.duration, payload.size)
        val waveform = Waveform(emptyList())
        val reply = message.replyToId?.let { ReplyInfo(MessageReference(it)) }
        val body = VoiceMessageBody(url, info, waveform, reply)
        return apiClient.sendMessage(
            session.token,
            conversationId,
            message.clientId,
            AppJson.json.encodeToString(VoiceMessageBody.serializer(), body)
        )
    }

