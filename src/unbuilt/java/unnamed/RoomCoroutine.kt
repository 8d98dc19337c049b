// Parked part of RoomCoroutine: the functions whose classes are not in the build yet.
// openDirectChat is built, in src/main/java/unnamed/RoomCoroutineBuilt.kt; these come into the build
// when their classes compile.
/*
 * Runs suspend account, sync, media and direct-chat operations against shared Session and store
 * state. The password change and the exclusive operation follow the same pattern. Each reads the
 * active user under stateMutex, checks connectivity, claims an in-progress marker and releases it
 * in a finally block. A NetworkError result invalidates the session for the captured user. Room
 * sync drains a channel into a shared SyncState, and the thumbnail download stages bytes in a
 * unique .part file, retries once, then stores, retries or queues the item. Direct chat prefers
 * existing rooms and invites over creating a room.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object RoomCoroutine {

    /**
     * Anything under 8 characters, such as "1234567", returns ApiSuccess(PasswordTooShort) before
     * any state or network check. The user is captured once. After each request the code checks
     * that this same user is still active and not logged out, and returns NetworkError otherwise,
     * so a logout or account switch mid-request discards the server's answer.
     */
    suspend fun changePassword(scope: CoroutineScope, session: Session, newPassword: String, currentPassword: String): ApiResult {
        if (newPassword.length < 8) {
            return ApiSuccess(PasswordTooShort)
        }
        val user = session.stateMutex.withLock {
            val current = session.activeUser
            if (current == null || session.loggedOut) null else current
        }
        if (user == null) {
            return ApiFailure(NetworkError)
        }
        if (session.connectivity.state.value == ConnectivityState.NONE) {
            return ApiFailure(OfflineError)
        }
        // The compare-and-set succeeds only when no operation is stored, so a concurrent change,
        // or any other stored operation, gets 409 M_CONFLICT without a network call and without
        // entering the try block.
        if (!session.activeOperation.compareAndSet(null, AccountOperation.CHANGE_PASSWORD)) {
            return ApiFailure(MatrixError(409, "M_CONFLICT"))
        }
        try {
            var result = session.http.changePassword(user.accessToken, newPassword, user.username, currentPassword, null)
            // The server may ask for interactive auth; answer once with its session.
            val challenge = (result as? ApiSuccess)?.value as? AuthRequired
            if (challenge != null) {
                if (!session.isActiveUser(user) || session.loggedOut) {
                    return ApiFailure(NetworkError)
                }
                if (session.connectivity.state.value == ConnectivityState.NONE) {
                    return ApiFailure(OfflineError)
                }
                // The retry carries the challenge's session. If the server answers AuthRequired
                // again, the when below maps it to a 401 failure instead of asking a third time.
                result = session.http.changePassword(user.accessToken, newPassword, user.username, currentPassword, challenge.session)
            }
            if (!session.isActiveUser(user) || session.loggedOut) {
                return ApiFailure(NetworkError)
            }
            return when (result) {
                is ApiFailure -> {
                    if (result.error is NetworkError) {
                        // Only NetworkError invalidates the session, passing the caller's Job and
                        // the captured user. Every failure, including this one, is returned
                        // unchanged.
                        session.invalidateSession(scope.coroutineContext[Job], user)
                    }
                    result
                }
                is ApiSuccess -> when (result.value as PasswordChangeResponse) {
                    PasswordChanged -> ApiSuccess(PasswordUpdated)
                    PasswordRejected -> ApiSuccess(PasswordNotAccepted)
                    is AuthRequired -> ApiFailure(MatrixError(401, null))
                }
            }
        } finally {
            // Clearing by compare-and-set removes only the CHANGE_PASSWORD marker, so a value that
            // is not CHANGE_PASSWORD is left in place.
            session.activeOperation.compareAndSet(AccountOperation.CHANGE_PASSWORD, null)
        }
    }

    /**
     * operationMutex serializes callers of this method, while the flagLock check also rejects with
     * 409 whenever isOperationRunning reports true. publishState runs after the flag is set and
     * again after it is cleared, so observers see both transitions. The finally block clears the
     * flag even if performOperation throws.
     */
    suspend fun runExclusiveOperation(scope: CoroutineScope, session: Session, input: String): ApiResult {
        session.operationMutex.withLock {
            val user = session.stateMutex.withLock { session.activeUser }
            if (user == null) {
                return ApiFailure(NetworkError)
            }
            if (session.connectivity.state.value == ConnectivityState.NONE) {
                return ApiFailure(OfflineError)
            }
            synchronized(session.flagLock) {
                if (session.isOperationRunning()) {
                    return ApiFailure(MatrixError(409, "M_CONFLICT"))
                }
                session.operationRunning = true
            }
            session.publishState()
            try {
                // The two lambdas let the repository check during its work that the user is still
                // active and not logged out. A null repository yields OfflineError.
                val result = session.repository?.performOperation(user, input, { session.isActiveUser(user) }, { session.loggedOut })
                    ?: ApiFailure(OfflineError)
                if (result is ApiSuccess) {
                    session.refreshAfterOperation()
                    session.operationCompleted.tryEmit(Unit)
                } else if (result is ApiFailure && result.error is NetworkError) {
                    session.invalidateSession(scope.coroutineContext[Job], user)
                }
                return result
            } finally {
                synchronized(session.flagLock) {
                    session.operationRunning = false
                }
                session.publishState()
            }
        }
    }

    /**
     * Loops until the channel is closed, syncing one room at a time. The cancel lambda turns true
     * once the user is replaced or logged out. Rooms are marked synced only on success while the
     * user is still active.
     */
    suspend fun syncQueuedRooms(roomIds: ReceiveChannel<String>, repository: ChatRepository, user: RequestUser, lock: Any,
                                session: Session, state: SyncState) {
        for (roomId in roomIds) {
            val result = repository.syncRoom(user, roomId, null, { session.isActiveUser(user) }, { !session.isActiveUser(user) || session.loggedOut })
            if (result is ApiFailure) {
                // Keep the first error, but a NetworkError always wins.
                synchronized(lock) {
                    // Example: MatrixError then NetworkError leaves NetworkError. A MatrixError
                    // arriving after that finds lastError set and not a NetworkError, so
                    // NetworkError stays.
                    if (state.lastError == null || result.error is NetworkError) {
                        state.lastError = result.error
                    }
                }
            } else if (session.isActiveUser(user)) {
                session.markSynced(roomId)
            }
        }
    }

    suspend fun downloadToFile(zm: MessageStore, af: RequestUser, s: String, file: File): DownloadResult {
        // Delegates to http.download with the access token, the id in s, the destination file and
        // a fixed 16384L argument.
        return zm.http.download(af.accessToken, s, file, 16384L)
    }

    suspend fun downloadThumbnail(zm: MessageStore, roomId: String, mediaId: String, owner: RequestUser, qm: ValueHolder) {
        val dir = zm.roomDirectory(roomId)
        val thumbs = File(dir, "thumbs")
        val target = File(thumbs, MessageStore.sanitize(mediaId) + ".bin")
        // The nanoTime suffix gives each call its own staging file, for example
        // "abc.bin.123456789.part" for target "abc.bin". Concurrent downloads of the same media
        // therefore never write the same part file.
        val part = File(target.parentFile, target.name + "." + System.nanoTime() + ".part")
        downloadOrRecord(zm, roomId, owner, mediaId, part, target, qm)
    }

    private suspend fun downloadOrRecord(zm: MessageStore, roomId: String, owner: RequestUser, mediaId: String, part: File, target: File, qm: ValueHolder) {
        try {
            var result = downloadToFile(zm, owner, mediaId, part)
            val network = zm.dependencies.connectivity.state.value
            val failure = result as? ResultFailure
            // Retry once when the failure allows it and the download is still wanted.
            if (failure != null && failure.ok && network != ConnectivityState.NONE
                && !(zm.wifiOnly.value && network == ConnectivityState.MOBILE)
                && zm.shouldDownloadForRoom(roomId)
                && zm.accountManager.session.activeUser == owner) {
                result = downloadToFile(zm, owner, mediaId, part)
            }
            when (result) {
                is ResultWithRetry -> zm.retry(roomId, mediaId)
                is ResultDeferred -> synchronized(zm.lock) {
                    zm.pending.add(qm)
                }
                is ResultFailure -> {
                    val error = result.error
                    if (error is NetworkError) {
                        zm.notifyError(owner)
                    } else if (error is MatrixError) {
                        // Codes 400, 403, 404 and 410 go to retry. Any other Matrix code, and any
                        // non-network error, adds qm to pending under zm.lock.
                        if (setOf(400, 403, 404, 410).contains(error.code)) {
                            zm.retry(roomId, mediaId)
                        } else {
                            synchronized(zm.lock) {
                                zm.pending.add(qm)
                            }
                        }
                    } else {
                        synchronized(zm.lock) {
                            zm.pending.add(qm)
                        }
                    }
                }
                is ResultCompleted -> {
                    // The file is kept only when both a content type and dimensions can be read.
                    // Otherwise the part is deleted and the media goes back to retry. A stored
                    // THUMB asset records the path, type, width, height, byte length and current
                    // time.
                    val contentType = MediaAssetDao.detectContentType(part)
                    val dimensions = if (contentType != null) zm.readDimensions(part) else null
                    if (contentType != null && dimensions != null) {
                        zm.moveFile(part, target)
                        zm.media.insertAsset(MediaAsset(roomId, mediaId, "THUMB", target.absolutePath, null, null, null, contentType, dimensions.width, dimensions.height, result.length, System.currentTimeMillis()))
                    } else {
                        part.delete()
                        zm.retry(roomId, mediaId)
                    }
                }
            }
        } finally {
            // Runs on every path, exceptions included: it deletes the staging file, drops qm from
            // pendingMap and pendingJobs under zm.lock, and signals a thumbnail change for the
            // room.
            part.delete()
            synchronized(zm.lock) {
                zm.pendingMap.remove(qm)
                zm.pendingJobs.remove(qm)
            }
            zm.onThumbnailsChanged(roomId)
        }
    }

}
