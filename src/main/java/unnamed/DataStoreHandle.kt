/*
 * Drives an outgoing message queue for each conversation, with at most one coroutine per
 * conversation. That coroutine repeatedly takes the oldest pending message from the dao, uploads
 * any attached media, sends the message through apiClient and records the outcome. Work starts
 * through launchSync or resumeSyncs and is stopped by cancelJobs or takeAllJobs; all of these
 * share the jobs, inFlight and retryJob state, which lock guards. A failed message is either
 * dropped, for client errors, bad payloads and missing files, or retried after awaitRetry, which
 * returns early when the connection drops so the loop can wait for it to come back.
 */
package unnamed

import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.miledex.android.engine.storage.MileDexDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.StateFlow
import unnamed.Failure
import unnamed.JsonConfig
import unnamed.MatrixError
import unnamed.PendingOutgoingMessageEntity
import unnamed.Result
import unnamed.Success
import unnamed.StoredSessionRecord
import unnamed.Failure as ApiFailure
import unnamed.JsonConfig as AppJson
import unnamed.MatrixError as HttpError
import unnamed.PendingOutgoingMessageEntity as PendingMessage
import unnamed.PendingPhotoMetadata as ImagePayload
import unnamed.PendingVoiceMetadata as VoicePayload
import unnamed.Result as ApiResult
import unnamed.Success as ApiSuccess
import unnamed.StoredSessionRecord as ChatSession
// The first commit's message contents under the names this file gives them.
import unnamed.ImageThumbnailInfo as ThumbnailInfo
import unnamed.RelatesToReplyPayload as ReplyInfo
import unnamed.ReplyTarget as MessageReference
import unnamed.SendImageInfoPayload as ImageInfo
import unnamed.SendImageMessageRequestBody as ImageMessageBody
import unnamed.SendVoiceMessageRequestBody as VoiceMessageBody

/**
 * Holds the collaborators shared by every sync coroutine; sync runs only while syncSuspended is
 * false, syncEnabled is true and sessionPref holds a session.
 */
class DataStoreHandle(
    val scope: CoroutineScope,
    val parentJob: Job,
    val connectivity: StateFlow<ConnectivityState>,
    val database: MileDexDatabase,
    val dao: MediaAssetRepository,
    val apiClient: MatrixClient,
    val mediaCache: MediaCache?,
    val sessionPref: () -> StoredSessionRecord?,
    val syncEnabled: () -> Boolean,
    val syncSuspended: () -> Boolean,
    val userNotifier: (String) -> Unit,
    val conversationNotifier: (String) -> Unit,
    val syncEvents: (String, String) -> Unit,
    val authHandler: suspend (StoredSessionRecord, Job?) -> Unit,
) {
    /**
     * Extra job tracked beside the per-conversation jobs; cancelJobs sets it to a coroutine that
     * waits for senders still mid-send, and both cancel paths cancel and clear it first.
     */
    var retryJob: Job? = null
    /**
     * Monitor for jobs, inFlight and retryJob; processPending holds it only for short blocks,
     * never across a suspension.
     */
    val lock = Any()

    // Running sync job per conversation id.
    val jobs = HashMap<String, Job>()

    // Id of the message currently being sent, per conversation id.
    val inFlight = HashMap<String, String>()

    /**
     * Suspends before a retry. With no connection it waits until any connection appears and
     * ignores delayMs. Otherwise it returns when delayMs expires or as soon as the connection
     * drops, whichever comes first, so the caller's next pass sees NONE and waits for
     * connectivity.
     */
    suspend fun awaitRetry(delayMs: Long) {
        if (connectivity.value == ConnectivityState.NONE) {
            connectivity.first(PredicateCoroutine(2, null, 2) as suspend (ConnectivityState) -> Boolean)
        } else {
            // A plain Job used as a one-shot signal; completing it wakes the join below.
            val connectionLost = Job()
            coroutineScope {
                // The watcher is a child of coroutineScope, so it must be cancelled below, or the
                // scope would not return until the connection drops.
                val watcher = launch {
                    connectivity.first { it == ConnectivityState.NONE }
                    connectionLost.complete()
                }
                // A timeout yields null and is not an error; the result is discarded either way.
                withTimeoutOrNull(delayMs) { connectionLost.join() }
                watcher.cancel()
            }
        }
    }

    /**
     * Detaches every tracked job and clears all shared state, returning the jobs so the caller can
     * wait on them. The except job is left uncancelled but is still included in the returned list.
     */
    fun takeAllJobs(except: Job?): ArrayList<Job> {
        val list = ArrayList<Job>()
        synchronized(lock) {
            val current = retryJob
            if (current != null) {
                if (current !== except) {
                    current.cancel(null)
                }
                list.add(current)
            }
            retryJob = null
            for (other in jobs.values) {
                if (other !== except) {
                    other.cancel(null)
                }
                list.add(other)
            }
            jobs.clear()
            // inFlight is cleared too, so no detached job is still counted as mid-send.
            inFlight.clear()
        }
        return list
    }

    /**
     * Starts processPending for a conversation unless a live job already exists for it, so
     * repeated calls never create a second sender; a finished job entry is replaced.
     */
    fun launchSync(conversationId: String) {
        val running = jobs
        if (!syncSuspended() && syncEnabled() && sessionPref() != null) {
            synchronized(lock) {
                val existing = running[conversationId]
                if (existing == null || !existing.isActive) {
                    val job = scope.launch(start = CoroutineStart.LAZY) { processPending(conversationId) }
                    running[conversationId] = job
                    job.start()
                }
            }
        }
    }

    /**
     * Does nothing while sync is suspended. With keepRunning it only drops retryJob and relaunches
     * syncs for every key, and launchSync keeps live jobs as they are. Otherwise it stops idle
     * senders and lets senders that are mid-send finish.
     */
    fun cancelJobs(keepRunning: Boolean) {
        if (syncSuspended()) {
            return
        }
        if (keepRunning) {
            synchronized(lock) {
                retryJob?.cancel(null)
                retryJob = null
                resumeSyncs()
            }
            return
        }
        // Jobs to stop are only collected under the lock; they are cancelled after it is released.
        val stale = ArrayList<Job>()
        synchronized(lock) {
            retryJob?.cancel(null)
            retryJob = null

            // Drop finished jobs and stop the ones that are not in the middle of a send.
            val iterator = jobs.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val coroutine = entry.value
                if (!coroutine.isActive) {
                    iterator.remove()
                    inFlight.remove(key)
                    continue
                }
                // A job with no inFlight entry is between sends or waiting, so cancelling it
                // interrupts no request; jobs that are mid-send stay in jobs.
                if (inFlight[key] == null) {
                    stale.add(coroutine)
                    iterator.remove()
                }
            }

            // Example: with three live jobs of which one is sending, two go to stale and are
            // cancelled, the sending one remains and retryJob waits for it.
            if (jobs.isNotEmpty()) {
                retryJob = scope.launch {
                    // The snapshot is copied under lock, so joinAll iterates a copy while other
                    // code may change jobs.
                    val remaining = synchronized(lock) { ArrayList(jobs.values) }
                    remaining.joinAll()
                }
            }
        }
        for (item in stale) {
            item.cancel(null)
        }
    }

    /**
     * Sends one pending message per pass until the queue is empty, sync is turned off, the session
     * is gone or the conversation is no longer joined. attempt counts consecutive retryable
     * failures and picks the backoff step; it resets on success, on a 4xx drop and after waiting
     * for connectivity.
     */
    suspend fun processPending(conversationId: String) {
        var attempt = 0
        while (true) {
            if (syncSuspended() || !syncEnabled()) {
                return
            }
            val session = sessionPref() ?: return
            val message = dao.getPendingEvent(conversationId) ?: return
            val conversation = dao.findByKey(conversationId)
            // A missing conversation, or one whose status is not "join", drops its whole pending
            // queue and ends the job.
            if (conversation == null || conversation.membership != "join") {
                database.runInTransaction(Runnable { dao.deleteByKey(conversationId) })
                conversationNotifier(conversationId)
                userNotifier(session.userId)
                return
            }
            if (connectivity.value == ConnectivityState.NONE) {
                // Waits without limit for a connection, then restarts the pass, so the pending
                // message is read again.
                connectivity.first(PredicateCoroutine(2, null, 3) as suspend (ConnectivityState) -> Boolean)
                attempt = 0
                continue
            }
            val currentJob = coroutineContext[Job]
            // The message is marked in flight only if this coroutine is still the registered job,
            // so a job already removed by cancelJobs or takeAllJobs does not register again.
            synchronized(lock) {
                if (jobs[conversationId] === currentJob) {
                    inFlight[conversationId] = message.localId
                }
            }
            val result = try {
                when (message.messageKind) {
                    "PHOTO" -> uploadImage(session, conversationId, message)
                    "VOICE" -> uploadVoice(session, conversationId, message)
                    else -> {
                        val reply = message.replyToEventId?.let { ReplyInfo(MessageReference(it)) }
                        val body = SendMessageBody(message.body, reply)
                        apiClient.sendMessage(
                            session.accessToken,
                            conversationId,
                            message.txnId,
                            JsonConfig.json.encodeToString(SendMessageBody.Companion.serializer(), body)
                        )
                    }
                }
            } finally {
                // Cleared in finally so a cancellation or exception during the send never leaves
                // the conversation marked busy; the id check leaves any other message's entry in
                // place.
                synchronized(lock) {
                    if (inFlight[conversationId] == message.localId) {
                        inFlight.remove(conversationId)
                    }
                }
            }
            // Checked after the send, so a suspension that starts during the request discards the
            // result without writing it.
            if (syncSuspended()) {
                return
            }
            when (result) {
                is Success -> {
                    // The success value is taken as the server id and cast to String.
                    val serverId = result.value as String
                    var queueDrained = false
                    // Marking the message sent and checking for more pending messages share one
                    // transaction, so queueDrained reflects the state right after this
                    // message.
                    var releaseMedia = false
                    database.runInTransaction(Runnable {
                        // markSent is ContactUpdateTask's mode 0: handled when the row was still queued,
                        // kept when a photo's or voice message's files were kept in the media cache under
                        // their mxc URIs. A row the sync's echo settled first keeps nothing.
                        val handled = Ref.BooleanRef()
                        val kept = Ref.BooleanRef()
                        ContactUpdateTask(this, conversationId, message, handled, kept, serverId).run()
                        releaseMedia = !handled.element || kept.element
                        queueDrained = dao.getPendingEvent(conversationId) == null
                    })
                    // The return value of markSent decides whether cached media for the local id
                    // is removed.
                    if (releaseMedia) {
                        mediaCache?.deleteOutgoingFiles(message.localId)
                    }
                    if (queueDrained) {
                        syncEvents(session.userId, conversationId)
                        conversationNotifier(conversationId)
                        userNotifier(session.userId)
                    }
                    attempt = 0
                }
                is Failure -> {
                    when (val error = result.error) {
                        UnauthorizedError.INSTANCE -> {
                            // Hands the session and this job to authHandler, then ends the loop.
                            authHandler(session, coroutineContext[Job])
                            return
                        }
                        is RateLimitedError -> {
                            if (!syncEnabled()) {
                                return
                            }
                            // A positive server delay is used as given and does not advance
                            // attempt; otherwise the backoff table applies.
                            var delayMs = error.retryAfterMs
                            if (delayMs <= 0L) {
                                delayMs = RETRY_DELAYS_MS[minOf(attempt, 4)]
                                attempt++
                            }
                            awaitRetry(delayMs)
                        }
                        is MatrixError -> {
                            // Client errors will not succeed on retry; give the message up.
                            if (error.code in 400..499) {
                                // The message is marked failed and both notifiers fire; the loop
                                // then continues with a fresh attempt count.
                                database.runInTransaction(Runnable { dao.markFailed(conversationId, message.localId) })
                                conversationNotifier(conversationId)
                                userNotifier(session.userId)
                                attempt = 0
                            } else {
                                if (!syncEnabled()) {
                                    return
                                }
                                // Any code outside 400..499 is retried with backoff, the same way
                                // as a network error.
                                val delayMs = RETRY_DELAYS_MS[minOf(attempt, 4)]
                                attempt++
                                awaitRetry(delayMs)
                            }
                        }
                        NoInternetError.INSTANCE -> {
                            if (!syncEnabled()) {
                                return
                            }
                            val delayMs = RETRY_DELAYS_MS[minOf(attempt, 4)]
                            attempt++
                            awaitRetry(delayMs)
                        }
                    }
                }
            }
        }
    }

    /**
     * Launches a sync for every key the dao lists, under the same three conditions that launchSync
     * checks again for each key.
     */
    fun resumeSyncs() {
        if (!syncSuspended() && syncEnabled() && sessionPref() != null) {
            for (next in dao.listSyncKeys()) {
                launchSync(next)
            }
        }
    }

    /**
     * True when the chat s holds the event s2 as a stored, shown and unredacted event, or as an own
     * message the server confirmed (a queued row whose echo is not stored yet).
     */
    fun hasRecord(s: String, s2: String): Boolean {
        val record = dao.findSession(s, s2)
        if (record != null && record.isDisplayable && record.redactedByEventId == null) {
            return true
        }
        return dao.findItemByPair(s, s2) != null
    }

    /**
     * Uploads the full image and then the thumbnail when their urls are missing, writing each url
     * back to the record at once so a retry skips finished uploads, then sends the image message.
     * A missing or undecodable payload, or a missing file, is reported as HttpError 400, so
     * processPending marks the message failed instead of retrying.
     */
    suspend fun uploadImage(session: ChatSession, conversationId: String, message: PendingMessage): ApiResult {
        val json = message.mediaJson ?: return ApiFailure(HttpError(400, null))
        var payload = runCatching { AppJson.json.decodeFromString(ImagePayload.Companion.serializer(), json) }.getOrNull()
            ?: return ApiFailure(HttpError(400, null))
        if (payload.uploadedFullMxc == null) {
            // Stops before starting an upload if the job has been cancelled.
            coroutineContext.ensureActive()
            val file = File(payload.fullFilePath)
            if (!file.isFile) {
                return ApiFailure(HttpError(400, null))
            }
            when (val uploaded = apiClient.uploadMedia(session.accessToken, payload.fileName, payload.fullMimeType, file)) {
                is ApiFailure -> return uploaded
                is ApiSuccess -> {
                    payload = payload.copy(url = uploaded.value as String)
                    dao.upsertRecord(conversationId, message.localId, AppJson.json.encodeToString(ImagePayload.Companion.serializer(), payload))
                }
            }
        }
        if (payload.uploadedThumbMxc == null) {
            coroutineContext.ensureActive()
            val file = File(payload.thumbFilePath)
            if (!file.isFile) {
                return ApiFailure(HttpError(400, null))
            }
            when (val uploaded = apiClient.uploadMedia(session.accessToken, "thumb.webp", payload.thumbMimeType, file)) {
                is ApiFailure -> return uploaded
                is ApiSuccess -> {
                    payload = payload.copy(thumbnailUrl = uploaded.value as String)
                    dao.upsertRecord(conversationId, message.localId, AppJson.json.encodeToString(ImagePayload.Companion.serializer(), payload))
                }
            }
        }
        coroutineContext.ensureActive()
        // Both urls are set at this point: each was already present or was just filled by a
        // successful upload, since every other path returned earlier.
        val url = payload.uploadedFullMxc!!
        val thumbnailUrl = payload.uploadedThumbMxc!!
        val thumbnail = ThumbnailInfo(
            payload.thumbWidth,
            payload.thumbHeight,
            payload.thumbByteSize,
            payload.thumbMimeType
        )
        val info = ImageInfo(payload.fullMimeType, payload.fullWidth, payload.fullHeight, payload.fullByteSize, thumbnailUrl, thumbnail)
        val reply = message.replyToEventId?.let { ReplyInfo(MessageReference(it)) }
        val body = ImageMessageBody(payload.fileName, url, info, reply)
        return apiClient.sendMessage(
            session.accessToken,
            conversationId,
            message.txnId,
            AppJson.json.encodeToString(ImageMessageBody.serializer(), body)
        ) as ApiResult
    }

    /**
     * Follows the same flow as uploadImage, with a single file and no thumbnail; the waveform is
     * always sent empty.
     */
    suspend fun uploadVoice(session: ChatSession, conversationId: String, message: PendingMessage): ApiResult {
        val json = message.mediaJson ?: return ApiFailure(HttpError(400, null))
        var payload = runCatching { AppJson.json.decodeFromString(VoicePayload.Companion.serializer(), json) }.getOrNull()
            ?: return ApiFailure(HttpError(400, null))
        if (payload.uploadedMxc == null) {
            coroutineContext.ensureActive()
            val file = File(payload.filePath)
            if (!file.isFile) {
                return ApiFailure(HttpError(400, null))
            }
            when (val uploaded = apiClient.uploadMedia(session.accessToken, payload.fileName, payload.mimeType, file)) {
                is ApiFailure -> return uploaded
                is ApiSuccess -> {
                    payload = payload.copy(url = uploaded.value as String)
                    dao.upsertRecord(conversationId, message.localId, AppJson.json.encodeToString(VoicePayload.Companion.serializer(), payload))
                }
            }
        }
        coroutineContext.ensureActive()
        val url = payload.uploadedMxc!!
        val info = VoiceInfo(payload.mimeType, payload.durationMs, payload.byteSize)
        val waveform = Waveform(emptyList())
        val reply = message.replyToEventId?.let { ReplyInfo(MessageReference(it)) }
        val body = VoiceMessageBody(url, info, waveform, reply)
        return apiClient.sendMessage(
            session.accessToken,
            conversationId,
            message.txnId,
            AppJson.json.encodeToString(VoiceMessageBody.serializer(), body)
        ) as ApiResult
    }

    /**
     * The index is attempt capped at 4: attempts 0 to 4 wait 2000 to 60000 ms, and attempt 6 uses
     * index minOf(6, 4) = 4, so it also waits 60000 ms.
     */
    companion object {
        // Backoff steps used when the server gives no retry delay.
        @JvmField
        val RETRY_DELAYS_MS = longArrayOf(2000L, 5000L, 15000L, 30000L, 60000L)
    }
}
