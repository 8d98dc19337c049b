/*
 * Signs out of a session. It drops the held session under sessionMutex, then cancels and joins
 * every job in the app scope except the one running this sign-out. It deletes media, drafts and
 * the session file, and either writes an ended-session record holding the username or deletes that
 * record. The server logout is sent only for a non-revoked session while online. The finally block
 * resets account state even if that request throws.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock
// The app's container, which this file's callers call AppState.
import unnamed.Session as AppState

// True when [scopeJob] is [room] or has it among its descendants.
private fun containsRoom(room: Job, scopeJob: Job): Boolean =
    scopeJob === room || scopeJob.children.any { containsRoom(room, it) }

suspend fun AppState.logout(session: StoredSessionRecord?, isRevoked: Boolean, currentJob: Job) {
    val stored = sessionMutex.withLock {
        // A passed session that is no longer current leaves everything untouched; a null session
        // signs out whatever is held.
        if (session != null && !isCurrentSession(session)) {
            return
        }
        val previous = this.session
        this.session = null
        previous
    }
    if (!isRevoked && stored != null) {
        apiClient.cancelRequestsWithToken(stored.accessToken)
    }

    // Every job of the app scope except the one running this sign-out
    val jobs = sessionScope.coroutineContext[Job]?.children
        ?.filterNot { containsRoom(currentJob, it) }
        ?.toList()
        ?: emptyList()
    // Every job is cancelled before any is joined, so they stop together; the files below are
    // deleted only after all have finished.
    for (job in jobs) {
        job.cancel()
    }
    draftManager?.takeAllJobs(currentJob)
    for (job in jobs) {
        job.join()
    }

    for (dir in listOf(config.paths.sessionFile, config.paths.endedSessionFile)) {
        File(dir, "media").deleteRecursively()
        File(dir, "drafts").deleteRecursively()
    }
    val sessionFile = sessionFiles.sessionFile
    if (sessionFile.exists()) {
        sessionFile.delete()
    }
    // The user name is kept only when the session ended on its own
    val userName = (if (isRevoked && stored != null) stored.username else null)
        ?.trim()
        ?.ifBlank { null }
    // A blank username such as "  " counts as absent, so no record is written.
    if (userName == null) {
        val accountFile = sessionFiles.endedSessionFile
        if (accountFile.exists()) {
            accountFile.delete()
        }
    } else {
        SessionFileStore.writeFileAtomically(
            sessionFiles.endedSessionFile,
            JsonConfig.json.encodeToString(EndedSessionRecordSerializer.INSTANCE, EndedSessionRecord(userName))
        )
    }

    try {
        if (!isRevoked && stored != null && connectivity.value != ConnectivityState.NONE) {
            // The response is discarded by a no-op decoder.
            apiClient.executeRequest(apiClient.buildPostRequest(stored.accessToken, "logout", "{}"), { _: Any?, _: Any? -> Unit })
        }
    } finally {
        accountState.value = null
        profileState.value = null
        // Unlike the record, this value is stored untrimmed.
        lastUsername.value = if (isRevoked && stored != null) stored.username else null
        accountStatus.value = if (isRevoked) AccountStatus.SESSION_ENDED else AccountStatus.SIGNED_OUT
    }
}
