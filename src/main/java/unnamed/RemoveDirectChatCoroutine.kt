package unnamed

import java.io.File
import java.util.concurrent.Callable
import unnamed.Result as Outcome

/**
 * Deletes a room locally. A direct chat is left on the server first, which requires
 * [permissionCheck]; any other room that is still joined is refused.
 */
internal class RemoveDirectChatCoroutine(
    private val context: ChatRepository,
    private val roomId: String,
    private val user: StoredSessionRecord,
    private val permissionCheck: () -> Boolean,
    private val cleanup: Runnable,
    private val cacheDir: File,
    private val mediaDir: File,
) {

    /**
     * Leaves a direct chat on the server when allowed, then removes the local room state.
     * Failures are returned, not thrown.
     */
    suspend operator fun invoke(): Outcome {
        // A room with no stored row skips every check and is only removed locally.
        val row = context.dao.findByKey(roomId) ?: return cleanupAndRemove()
        if (row.kind != "DIRECT_CHAT") {
            if (row.membership == "join") {
                return Failure(MatrixError(403, "M_FORBIDDEN"))
            }
            return cleanupAndRemove()
        }
        if (!context.isDirectChatClosed(row, user.userId)) return Failure(MatrixError(403, "M_FORBIDDEN"))
        if (!permissionCheck()) return Failure(NoInternetError.INSTANCE)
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
            val state = ArrayList<MediaAssetEntity>()
            // When the transaction fails, the files are left untouched.
            if (!context.database.runInTransaction(Callable { context.removeRoomRows(
                    roomId,
                    state,
                    user.userId) })
            ) {
                return Failure(MatrixError(403, "M_FORBIDDEN"))
            }
            // state starts empty and holds the media rows the transaction removed.
            RoomContext.deleteMediaFiles(roomId, cacheDir, mediaDir, state)
            return Success(Unit)
        } finally {
            // Released in finally, so the early failure return also frees the room lock.
            mutex.unlock(null)
        }
    }
}
