package unnamed

import java.util.concurrent.ConcurrentHashMap

suspend fun RoomAliasResolveCoroutine(context: RoomContext, serverName: String, session: StoredSessionRecord, callback: Callback): Result {
    // Serialises work per serverName. The lock is released in finally, even on early return or
    // failure.
    val lock: Lock = context.lockFor(serverName)
    lock.lock()
    try {
        val aliasCache: ConcurrentHashMap<String, Int> = context.cachedRoomIds
        val roomStore: RoomStore = context.roomStore
        val cachedId: Int? = aliasCache.get(serverName)
        var range: TimelineRange? = null
        var roomAlias: String? = null
        // If a cached id has no stored record, fall back to the parent listing.
        if (cachedId != null) {
            range = roomStore.findRecord(cachedId, serverName)
            if (range == null) {
                range = roomStore.listByParent(serverName)
            }
        } else {
            range = roomStore.listByParent(serverName)
        }
        if (range != null) {
            roomAlias = range.holePrevBatch
        }
        // A blank holePrevBatch counts as absent, so no fetch happens.
        if (range == null || roomAlias == null || roomAlias.isBlank()) {
            roomAlias = null
        }
        if (range != null && !range.isHoleClosed && roomAlias != null) {
            val api: MatrixApi = context.api
            // Only an open hole with a usable token triggers a fetch.
            val result: Result = api.getMessages(session.accessToken, serverName, roomAlias, range.holeStopSince)
            if (result is Failure) {
                return result
            }
            val resolved: MatrixMessagesResponse = (result as Success).value as MatrixMessagesResponse
            context.database.runInTransaction(TransactionTask(StoreMessagesBlock(context, serverName, roomAlias, resolved, 2), 20))
            callback.onDone(context.getListeners(session.userId, null))
            return Success(true)
        }
        // False means nothing was fetched, because there was no range, the hole was closed, or the
        // token was blank.
        return Success(false)
    } finally {
        lock.unlock(null)
    }
}
