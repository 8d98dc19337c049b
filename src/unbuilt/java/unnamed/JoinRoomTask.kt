/*
 * Runs three kinds of room join against a shared Session. The two session-bound tasks read the
 * stored record and session state under the session's coroutine mutex. Under its monitor lock they
 * then check that the record is still current, the session is open and idle, and the target is its
 * current room, before publishing a pending join key. They notify listeners, run the join, and in
 * a finally block clear the key only if it is still theirs, then notify again. The direct-chat
 * task instead validates a joined direct-chat room in the local store, fetches the other user's
 * profile, confirms the join and queues cache updates.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class CodeJoinTask(
    private val session: Session,
    private val roomId: String,
    private val code: String,
    private val options: JoinOptions,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Any?> {
        val record: StoredSessionRecord
        val state: SessionState
        session.mutex.withLock {
            record = session.record ?: return Result.Failure(SessionError.UnknownToken)
            state = session.sessionState ?: return Result.Failure(SessionError.NotJoined)
        }

        // Only the code join checks connectivity, and it fails with NotJoined before any key is
        // published or listeners are notified.
        if (session.connectivity.connectionType.value == ConnectionType.NONE) {
            return Result.Failure(SessionError.NotJoined)
        }

        val key = JoinKey(roomId, OptionsJoinPayload(code, options))

        // Only the current, open session may start a join for its own room.
        synchronized(session.lock) {
            if (!session.isCurrent(record) || session.isClosed) {
                return Result.Failure(SessionError.UnknownToken)
            }
            if (session.currentRoomId != roomId || session.isBusy()) {
                // A different current room or a busy session gives a 409 conflict rather than
                // waiting for the other work.
                return Result.Failure(GenericError(409, "M_CONFLICT"))
            }
            session.pendingCodeJoinKey = key
        }
        session.notifyStateChanged()

        try {
            val result = state.joinWithOptions(
                record,
                roomId,
                code,
                options,
                SessionRecordCallback(session, record, 1),
                SessionCallback(session, 9),
            )
            // On success the session state is synchronized from the record and a refresh is
            // requested. An UnknownToken failure instead passes the caller element and the record
            // to onTokenInvalidated.
            if (result is Result.Success) {
                session.syncState(record, state)
                session.refreshRequests.tryEmit(Unit)
            } else if (result is Result.Failure && result.value is SessionError.UnknownToken) {
                session.onTokenInvalidated(scope.coroutineContext[CallerElement], record)
            }
            return result
        } finally {
            synchronized(session.lock) {
                // The identity check keeps a later join that replaced the key from being cleared
                // by this attempt's cleanup.
                if (session.pendingCodeJoinKey === key) {
                    session.pendingCodeJoinKey = null
                }
            }
            session.notifyStateChanged()
        }
    }
}

internal class JoinRoomTask(
    private val _client: Session,
    private val alias: String,
    private val extra: JoinPayload,
    private val task: JoinRequest,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Any?> {
        val c = _client
        val rcStored = c.mutex

        val s: StoredSessionRecord
        val f: SessionState
        rcStored.withLock {
            s = c.record ?: return Result.Failure(SessionError.UnknownToken)
            f = c.sessionState ?: return Result.Failure(SessionError.NotJoined)
        }
        val code = JoinKey(alias, extra)

        // Only the current, open session may start a join for its own room.
        synchronized(c.lock) {
            if (!c.isCurrent(s) || c.isClosed) {
                return Result.Failure(SessionError.UnknownToken)
            }
            if (c.currentRoomId != alias || c.isBusy()) {
                return Result.Failure(GenericError(409, "M_CONFLICT"))
            }
            c.pendingJoinKey = code
        }
        c.notifyStateChanged()

        try {
            // The supplied JoinRequest does the work. Unlike the code join, there is no
            // connectivity check and no state sync on success, and only UnknownToken failures get
            // extra handling.
            val res = task.execute(
                f,
                s,
                SessionRecordCallback(c, s, 2),
                SessionCallback(c, 10),
                JoinCompletionCallback(null, c, s, f, alias),
            )
            if (res is Result.Failure) {
                val it = res.value
                if (it is SessionError.UnknownToken) {
                    c.onTokenInvalidated(scope.coroutineContext[CallerElement], s)
                }
            }
            return res
        } finally {
            synchronized(c.lock) {
                if (c.pendingJoinKey === code) {
                    c.pendingJoinKey = null
                }
            }
            c.notifyStateChanged()
        }
    }
}

internal class DirectChatJoinTask(
    private val canProceed: SessionCallback,
    private val listener: ResultListener,
    private val record: StoredSessionRecord,
    private val state: SessionState,
    private val roomId: String,
) {
    suspend operator fun invoke(): Result<Any?> {
        val store = state.roomStore
        val summary = store.findRoom(roomId)
        // A missing room, a type other than "DIRECT_CHAT" or a membership other than "join" is
        // rejected with 403.
        if (summary == null || summary.roomType != "DIRECT_CHAT" || summary.membership != "join") {
            return Result.Failure(GenericError(403, "M_FORBIDDEN"))
        }
        // A null or blank direct user id gives 400.
        val userId = summary.directUserId?.takeUnless { it.isBlank() }
            ?: return Result.Failure(GenericError(400, "M_UNKNOWN"))

        val members = store.members(roomId)
        val usersById = store.allUsers().associateBy { it.id }
        val roomName = RoomNameBuilder.build(userId, members, usersById, summary.nameParts)

        // The room name is built before this gate so that it can serve as the fallback result when
        // the profile has no display name.
        if (!(canProceed() as Boolean)) {
            return Result.Failure(SessionError.NotJoined)
        }

        val profile = when (val profileResult = state.api.fetchProfile(record.token, userId, true)) {
            is Result.Failure -> return profileResult
            is Result.Success -> profileResult.value as ProfileResult
        }
        // Without a usable display name the room name computed above is returned instead.
        val displayName = (profile as? FoundProfile)?.displayName?.takeUnless { it.isBlank() }
            ?: return Result.Success(FallbackName(roomName))

        // The profile cache update is queued before the join is confirmed, so it is posted even
        // when confirmJoin then fails.
        state.taskQueue.post(QueuedTask(ProfileCacheUpdate(state, userId, profile, 3), 20))

        when (val joinResult = state.api.confirmJoin(record.token, roomId, userId)) {
            is Result.Failure -> return joinResult
            is Result.Success -> Unit
        }

        val joinedAt = System.currentTimeMillis()
        state.taskQueue.post(
            QueuedTask(DirectJoinUpdate(state, roomId, userId, joinedAt, profile, displayName, record), 20)
        )
        // The listener gets a snapshot taken right after the direct-join update is posted, not
        // after that update has run.
        listener.onResult(state.snapshot(record.accountId, null))
        return Result.Success(DirectJoinDone)
    }
}
