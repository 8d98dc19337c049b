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


object RoomCoroutine {

    /**
     * A blank target or the caller's own id fails with 400 M_UNKNOWN. Lookup order is an existing
     * DIRECT_CHAT room with that user, then any direct chat they are a member of, then the
     * oldest DIRECT_CHAT invite. Only when none exists is a room created. Ties among rooms resolve
     * to the smallest id, so repeated calls pick the same room.
     */
    suspend fun openDirectChat(onUpdate: suspend () -> Unit, isOnline: () -> Boolean, user: StoredSessionRecord,
                               repository: ChatRepository, targetUserId: String): Result {
        if (targetUserId.isBlank() || targetUserId == user.userId) {
            return Failure(MatrixError(400, "M_UNKNOWN"))
        }
        val rooms = repository.rooms()
        val direct = rooms.filter { it.kind == "DIRECT_CHAT" && it.directPeerUserId == targetUserId }.minByOrNull { it.chatId }
        if (direct != null) {
            return Success(direct.chatId)
        }
        val sharedRoomIds = repository.members(rooms).filter { it.userId == targetUserId }.map { it.chatId }.toSet()
        val shared = rooms.filter { it.chatId in sharedRoomIds && it.kind == "DIRECT_CHAT" }.minByOrNull { it.chatId }
        if (shared != null) {
            return Success(shared.chatId)
        }
        val invite = repository.invites().filter { it.kind == "DIRECT_CHAT" && it.inviterUserId == targetUserId }
            .sortedBy { it.learnedSeq }.firstOrNull()
        if (invite == null) {
            // The online check applies only to creation. The invite path passes isOnline to
            // joinRoom instead.
            if (!isOnline()) {
                return Failure(NoInternetError.INSTANCE)
            }
            // The request body names only the target user. The response is parsed for room_id, and
            // a missing key fails the decode.
            val created = repository.api.createDirectRoom(user.accessToken, targetUserId)
            if (created is Failure) {
                return created
            }
            val roomId = (created as Success).value as String
            // The new room is returned only after markDirect succeeds. If marking fails, that
            // failure is returned although the room was already created.
            val marked = repository.markDirect(user, targetUserId, roomId)
            if (marked is Failure) {
                return marked
            }
            val now = System.currentTimeMillis()
            // The timestamp is taken before the write, so it reflects when this call ran.
            repository.recordDirectChat(targetUserId, roomId, user, now)
            onUpdate()
            return Success(roomId)
        }
        val joined = repository.joinRoom(user, invite.chatId, isOnline)
        if (joined is Failure) {
            return joined
        }
        val userId = user.userId
        val now = System.currentTimeMillis()
        // userId and now are read into locals before the write, and onUpdate reloads the room
        // list for the caller.
        repository.recordAcceptedInvite(invite, now, userId)
        onUpdate()
        return Success(invite.chatId)
    }
}
