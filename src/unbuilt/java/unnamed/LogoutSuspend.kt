package unnamed

import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock

// True when [scopeJob] is [room] or has it among its descendants.
private fun containsRoom(room: Job, scopeJob: Job): Boolean =
    scopeJob === room || scopeJob.children.any { containsRoom(room, it) }

suspend fun AppState.logout(session: StoredSessionRecord?, isRevoked: Boolean, currentJob: Job) {
    // A sign-out for a session that is no longer current returns here; a null session always
    // proceeds.
    val stored = lock.withLock {
        if (session != null && !isCurrentSession(session)) {
            return
        }
        val previous = storedSession
        storedSession = null
        previous
    }
    // Pending requests are cancelled only when the user signs out, not when the session was
    // revoked.
    if (!isRevoked && stored != null) {
        matrixClient.cancelRequests(stored.accessToken)
    }

    // Every job of the app scope except the one running this sign-out
    val jobs = scope.coroutineContext[Job]?.children
        ?.filterNot { containsRoom(currentJob, it) }
        ?.toList()
        ?: emptyList()
    // All jobs are cancelled first and joined only after the shared state below has been reset.
    for (job in jobs) {
        job.cancel()
    }
    backgroundJobs?.cancelExcept(currentJob)
    synchronized(callLock) {
        setActiveCall(null)
    }
    mediaPlayer?.stop()
    synchronized(roomLock) {
        openRoomId = null
        timelineCursor = null
        roomMembers = null
        readMarker = null
        openRoom = null
        syncManager?.roomListener = null
        syncManager?.setTimelineListener(null)
        openRoomState.value = null
    }
    synchronized(draftLock) {
        pendingShare = null
        pendingShareType = null
    }
    synchronized(uploadLock) {
        uploadTarget = null
        uploadJob = null
        uploadInProgress = false
    }
    for (job in jobs) {
        job.join()
    }
    // The sync manager is closed only after every cancelled job has finished.
    syncLock.withLock {
        syncManager?.close()
    }

    for (dir in listOf(environment.dataDirs.primary, environment.dataDirs.secondary)) {
        File(dir, "media").deleteRecursively()
        File(dir, "drafts").deleteRecursively()
    }
    val sessionFile = accountFiles.primary
    if (sessionFile.exists()) {
        sessionFile.delete()
    }
    // The user name is kept only when the session ended on its own
    val userName = (if (isRevoked && stored != null) stored.userName else null)
        ?.trim()
        ?.ifBlank { null }
    if (userName == null) {
        val accountFile = accountFiles.secondary
        if (accountFile.exists()) {
            accountFile.delete()
        }
    } else {
        AppFiles.write(
            accountFiles.secondary,
            JsonSupport.json.encodeToString(LastAccount.serializer(), LastAccount(userName))
        )
    }
    synchronized(roomsLock) {
        resetRooms(true)
    }
    clearNotifications()
    clearCaches()
    val manager = syncManager
    if (manager != null) {
        synchronized(manager.cacheLock) {
            manager.eventCache.clear()
            manager.memberCache.clear()
        }
    }

    // The server logout is attempted only when the user signs out and a network is available; the
    // finally block resets the visible state even if it fails.
    try {
        if (!isRevoked && stored != null && networkType.value != NetworkType.NONE) {
            matrixClient.execute(matrixClient.post(stored.accessToken, "logout", "{}")) { }
        }
    } finally {
        activeSession.value = null
        activeProfile.value = null
        lastUserName.value = if (isRevoked && stored != null) stored.userName else null
        setLoginState(NoInternetError)
        accountStatus.value = if (isRevoked) AccountStatus.SESSION_ENDED else AccountStatus.SIGNED_OUT
    }
}
