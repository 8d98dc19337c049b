package unnamed

import java.io.File

/**
 * Deletes a room locally. A direct chat is left on the server first, which requires
 * [permissionCheck]; any other room that is still joined is refused.
 */
internal class RemoveDirectChatCoroutine(
    private val context: RoomContext,
    private val roomId: String,
    private val user: StoredSessionRecord,
    private val permissionCheck: BooleanCondition,
    private val cleanup: Cleanup,
    private val cacheDir: File,
    private val mediaDir: File,
) {

    /**
     * Leaves a direct chat on the server when allowed, then removes the local room state.
     * Failures are returned, not thrown.
     */
    suspend operator fun invoke(): Outcome {
        // A room with no stored row skips every check and is only removed locally.
        val row = context.roomStore.get(roomId) ?: return cleanupAndRemove()
        if (row.type != "DIRECT_CHAT") {
            if (row.membership == "join") {
                return Failure(MatrixError(403, "M_FORBIDDEN"))
            }
            return cleanupAndRemove()
        }
        if (!context.isDirectChatLeft(row, user.userId)) return Failure(MatrixError(403, "M_FORBIDDEN"))
        if (!permissionCheck.check()) return Failure(NotJoined)
        // The server leave must succeed first; on failure nothing local is removed.
        when (val result = context.api.leaveRoom(user.accessToken, roomId)) {
            is Failure -> return result
            is Success -> {}
        }
        return cleanupAndRemove()
    }

    /** Runs [cleanup], then under the room lock drops the room's stored, cached and media state. */
    private suspend fun cleanupAndRemove(): Outcome {
        cleanup.run()
        val mutex = context.roomLock(roomId)
        mutex.lock()
        try {
            val state = RoomState()
            state.members = EmptyLists.EMPTY
            // When the transaction fails, the listeners, cache and files are left untouched.
            if (!context.database.runInTransaction(Callback(RoomMemberCheck(
                    context,
                    roomId,
                    state,
                    2.toByte(),
                ), 21.toByte()))
            ) {
                return Failure(MatrixError(403, "M_FORBIDDEN"))
            }
            context.listeners.remove(roomId)
            synchronized(context.cacheLock) { context.eventCache.remove(roomId) }
            // state.members starts empty and holds whatever the transaction stored in it.
            RoomContext.deleteMediaFiles(roomId, cacheDir, mediaDir, state.members)
            return Success(Unit)
        } finally {
            // Released in finally, so the early failure return also frees the room lock.
            mutex.unlock(null)
        }
    }
}
