/*
 * Runs value updates and room joins on the active chat session, and turns a joined direct chat
 * into a created and joined target room. Each controller call reads session and store under
 * sessionLock, claims one pending slot under stateLock, publishes state around the work and
 * releases its slot in finally. Network errors are passed to onNetworkError.
 */
package unnamed

import kotlin.coroutines.coroutineContext

internal suspend fun ChatSyncController.updateValue(key: String, value: String, operationValue: OperationValue): Result? {
    val session: ChatSession2
    val store: RoomStore
    // Session and store are read as one pair under sessionLock; a missing session gives
    // NetworkError and a missing store gives AccessDenied.
    sessionLock.lock()
    try {
        session = activeChatSession2 ?: return ResultError(NetworkError)
        store = repository2 ?: return ResultError(AccessDenied)
    } finally {
        sessionLock.unlock(null)
    }
    // With no connection the update is refused before any slot is claimed, so there is nothing to
    // undo.
    if (connectionType.upstream.value == ConnectionType.NONE) {
        return ResultError(AccessDenied)
    }
    val pending = PendingOperation(key, ValueOperation(value, operationValue))
    // Only one pending operation may run for the current session and key.
    synchronized(stateLock) {
        if (!isCurrentSession(session) || isShuttingDown) {
            return ResultError(NetworkError)
        }
        // A key other than currentKey, or any pending operation, gives 409 M_CONFLICT; for
        // example, a second updateValue on the same key fails here while the first one is running.
        if (currentKey != key || hasPendingOperation()) {
            return ResultError(MatrixError(409, "M_CONFLICT"))
        }
        pendingValueOperation = pending
    }
    publishState()
    try {
        val result = store.applyValue(
            session,
            key,
            value,
            operationValue,
            SessionCallback(this, session, 1),
            ControllerCondition(this, 10),
        )
        // Only a success reloads the session and posts a refresh; other results are returned
        // unchanged.
        if (result is ResultSuccess) {
            reloadSession(session, store)
            refreshSignal.post(Unit)
        } else if (result is ResultError && result.error is NetworkError) {
            onNetworkError(coroutineContext[SyncContext.Key] as SyncContextElement, session)
        }
        return result
    } finally {
        synchronized(stateLock) {
            // The slot is cleared only while it still holds this call's own PendingOperation,
            // compared by identity.
            if (pendingValueOperation === pending) {
                pendingValueOperation = null
            }
        }
        publishState()
    }
}

internal suspend fun ChatSyncController.joinRoom(roomAlias: String, target: SettingsOperation, operation: MemberOperation): Result? {
    val session: ChatSession2
    val store: RoomStore
    sessionLock.lock()
    try {
        session = activeChatSession2 ?: return ResultError(NetworkError)
        store = repository2 ?: return ResultError(AccessDenied)
    } finally {
        sessionLock.unlock(null)
    }
    val pending = PendingOperation(roomAlias, target)
    // Only one pending operation may run for the current session and key.
    synchronized(stateLock) {
        if (!isCurrentSession(session) || isShuttingDown) {
            return ResultError(NetworkError)
        }
        if (currentKey != roomAlias || hasPendingOperation()) {
            return ResultError(MatrixError(409, "M_CONFLICT"))
        }
        pendingSettingsOperation = pending
    }
    publishState()
    try {
        // The operation receives the store, session and controller-bound callbacks; unlike
        // updateValue, there is no connection check and no reload on success.
        val result = operation.execute(
            store,
            session,
            SessionCallback(this, session, 2),
            ControllerCondition(this, 11),
            SessionTask(this, session, store, roomAlias, null, 1),
        )
        if (result is ResultError && result.error is NetworkError) {
            onNetworkError(coroutineContext[SyncContext.Key] as SyncContextElement, session)
        }
        return result
    } finally {
        synchronized(stateLock) {
            if (pendingSettingsOperation === pending) {
                pendingSettingsOperation = null
            }
        }
        publishState()
    }
}

internal suspend fun RoomStore.joinDirectRoom(
    session: ChatSession2,
    roomAlias: String,
    target: () -> Boolean,
    callback: RoomStateCallback,
): Result? {
    val roomEntity = roomDao.getRoomEntity(roomAlias)
    // Anything other than an existing direct chat with join membership gives 403 M_FORBIDDEN.
    return if (roomEntity != null && roomEntity.kind == "DIRECT_CHAT" && roomEntity.membership == "join") {
        val targetAlias = roomEntity.canonicalAlias ?: return ResultError(MatrixError(400, "M_UNKNOWN"))
        if (targetAlias.isBlank()) {
            ResultError(MatrixError(400, "M_UNKNOWN"))
        } else {
            val stateEvents = RoomNameResolver.buildTitle(
                targetAlias,
                roomDao.getItems2(roomAlias),
                roomDao.getAllItems2().associateBy { it.userId },
                roomEntity.selfUserId,
            )
            // If target returns false, nothing is created and AccessDenied is returned.
            if (target()) {
                val created = when (val response = api.createRoom(session.userId, targetAlias, true)) {
                    is ResultError -> return response
                    is ResultSuccess -> response.value
                }
                // Without a usable room id only the computed title is reported back.
                val roomId = (created as? RoomCreated)?.roomId?.takeUnless { it.isBlank() }
                    ?: return ResultSuccess(RoomTitle(stateEvents))
                // The created room goes to database before the join call, and a later join error
                // returns without undoing it.
                database.execute(TaskRunnable(StoreUpdate(this, targetAlias, created, 6), 25))
                when (val response = api.joinRoom(session.userId, roomAlias, targetAlias)) {
                    is ResultError -> return response
                    is ResultSuccess -> Unit
                }
                database.execute(
                    TaskRunnable(
                        RoomJoinNotice(this, roomAlias, targetAlias, System.currentTimeMillis(), created, roomId, session),
                        25,
                    )
                )
                // After a successful join, the callback gets the room state for the session's
                // account key.
                callback.onRoomState(roomState(session.accountKey, null))
                ResultSuccess(JoinCompleted)
            } else {
                ResultError(AccessDenied)
            }
        }
    } else {
        ResultError(MatrixError(403, "M_FORBIDDEN"))
    }
}
