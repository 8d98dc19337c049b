/*
 * Removes a room's local data once the requester is allowed to. A direct chat needs membership,
 * the permission check and a successful remote forget; any other known room must not be joined; an
 * unknown room skips all checks. Removal runs under the room's lock, clearing database rows,
 * state, cache and then files.
 */
package unnamed

import java.io.File

internal class DirectChatPurger(
    private val roomStore: RoomStore,
    private val roomId: String,
    private val requester: RequestUser,
    private val permissionCheck: () -> Boolean,
    private val rateLimiter: RateLimiter,
    private val mediaFile: File,
    private val thumbFile: File,
) {

    suspend fun purge(): Result<Unit, ApiError> {
        val entry = roomStore.chats.find(roomId)

        if (entry != null) {
            when (entry.type) {
                "DIRECT_CHAT" -> {
                    if (!roomStore.isMemberOf(entry, requester.matrixId)) {
                        return Err(MatrixError(403, "M_FORBIDDEN"))
                    }
                    if (!permissionCheck()) {
                        return Err(AccessDenied)
                    }

                    val result = roomStore.remoteApi.forgetRoom(requester.userId, roomId)
                    when (result) {
                        is Err -> return result
                        is Ok -> Unit
                    }
                }

                else -> {
                    if (entry.membership == "join") {
                        return Err(MatrixError(403, "M_FORBIDDEN"))
                    }
                }
            }
        }

        // Reached only after every check has passed.
        rateLimiter.acquire()

        // Serialize with other work on the same room while its local data is removed.
        val lock = roomStore.lockFor(roomId)
        lock.lock()
        try {
            var removedMedia: List<String> = emptyList()
            // Media names are collected in the same transaction as the deletion, so the files
            // removed later match the deleted rows.
            val purged = roomStore.database.transactionWithResult {
                removedMedia = roomStore.collectMedia(roomId)
                roomStore.deleteRoomData(roomId)
            }
            // A false transaction result is reported as forbidden, and nothing outside the
            // database is touched.
            if (!purged) {
                return Err(MatrixError(403, "M_FORBIDDEN"))
            }
            roomStore.roomStates.remove(roomId)
            synchronized(roomStore.roomCacheLock) {
                roomStore.roomCaches.remove(roomId)
            }
            RoomStore.deleteRoomFiles(roomId, mediaFile, thumbFile, removedMedia)
            return Ok(Unit)
        } finally {
            lock.unlock()
        }
    }
}
