/*
 * Runs an action on the current session's cached chat while holding roomLock for the whole run.
 * sessionLock is taken only briefly, to read the session and the cache. A missing session or chat
 * returns SessionUnavailable. That same error from the action restarts sync. A non-cancellable
 * cleanup then always runs.
 */
package unnamed

suspend fun ChatSyncController.mutexedRun(
    scope: TaskScope,
    action: suspend (ChatRoom) -> Result,
    force: Boolean,
): Result {
    sessionLock.lock()
    val session = try {
        currentSession
    } finally {
        sessionLock.unlock(null)
    }
    if (session == null) return Failure(SessionUnavailable)
    roomLock.lock()
    try {
        // The lock order here is roomLock, then sessionLock.
        sessionLock.lock()
        val chat = try {
            // View state is published before the action runs, with its two flags set from force in
            // opposite senses.
            cachedChat(session)?.also { chat ->
                eventBus.update(null, RoomViewState.copyWith(stateFor(chat), null, !force, force, null, 39))
            }
        } finally {
            sessionLock.unlock(null)
        }
        if (chat == null) return Failure(SessionUnavailable)
        try {
            val result = action(chat)
            // A lost session is restarted unless the controller has been closed
            if (result is Failure && result.error is SessionUnavailable && !closed) {
                restartSync(scope.scopeContext().lookup(ContextKey.clientKey) as ClientBase?, chat)
            }
            return result
        } finally {
            // Cleanup runs even when the caller has been cancelled
            CoroutineSupport.runInContext(NonCancellableJob, SessionBlock(this, chat, null, 1))
        }
    } finally {
        roomLock.unlock(null)
    }
}
