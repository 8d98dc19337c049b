/*
 * Leaves a room on behalf of the session's current record. It reads the record and state under the
 * mutex. Under the monitor lock it then rejects stale or closed sessions with UnknownToken, and
 * rejects busy sessions or an unfinished leave with 409. It marks the leave as in progress and
 * bumps a generation counter. A successful result is published only while the generation and
 * record still match, and the finally block resets leave state when this attempt published
 * nothing.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class LeaveRoomTask(private val client: Session, private val name: String) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        val stored: StoredSessionRecord
        val f: SessionState
        client.mutex.withLock {
            stored = client.record ?: return Result.Failure(SessionError.UnknownToken)
            f = client.sessionState ?: return Result.Failure(SessionError.NotJoined)
        }

        // Each leave gets a new generation so that a stale attempt does not touch a newer one's state.
        val h = synchronized(client.lock) {
            if (!client.isCurrent(stored) || client.isClosed) {
                return Result.Failure(SessionError.UnknownToken)
            }
            if (client.isBusy() || (client.leaveProgress.value?.inProgress == true)) {
                return Result.Failure(GenericError(409, "M_CONFLICT"))
            }
            client.leaveChangeKind = ChangeKind.NONE
            client.leaveProgress.value = LeaveProgress(54, name, null, true)
            // The generation is captured as h: if it goes from 4 to 5 here and a later leave makes
            // it 6, this attempt can no longer publish or reset.
            client.leaveGeneration += 1L
            client.leaveGeneration
        }

        var published = false
        try {
            val res = f.leave(stored, name, SessionRecordCallback(client, stored, 7), SessionCallback(client, 13))
            when (res) {
                is Result.Failure -> {
                    if (res.value is SessionError.UnknownToken) {
                        client.onTokenInvalidated(scope.coroutineContext[CallerElement], stored)
                    }
                    // No result is published on failure, so the finally block resets the leave if
                    // the generation is unchanged and progress still shows inProgress.
                    return res
                }
                is Result.Success -> {
                    synchronized(client.lock) {
                        if (client.leaveGeneration == h && client.isCurrent(stored)) {
                            client.leaveChangeKind = res.value.changeKind
                            client.leaveProgress.value = LeaveProgress(28, name, res.value.info, res.value.inProgress)
                            published = true
                        }
                    }
                    // syncState runs even when a newer generation kept this result from being
                    // published.
                    client.syncState(stored, f)
                }
            }
            return Result.Success(Unit)
        } finally {
            synchronized(client.lock) {
                // The reset happens only for this generation, only when it published no result, and
                // only while its progress still reports inProgress. Otherwise the stored progress stays.
                if (!published && client.leaveGeneration == h && (client.leaveProgress.value?.inProgress == true)) {
                    client.resetLeave()
                }
            }
        }
    }
}
