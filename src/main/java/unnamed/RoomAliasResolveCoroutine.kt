/*
 * Fills an open gap in a server's stored timeline. Under that server's mutex it picks the stored
 * stretch, fetches messages from the api starting at the stretch's holePrevBatch, stores them in
 * one database transaction and calls back. Returns Success(true) when messages were stored,
 * Success(false) when no open stretch with a token exists, and the api's Failure unchanged.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

suspend fun RoomAliasResolveCoroutine(context: ChatRepository, serverName: String, session: StoredSessionRecord, callback: (String) -> Unit): Result {
    val lock: Mutex = context.roomLock(serverName)
    // Serializes resolves for the same serverName; the finally block releases the lock on every
    // return path.
    lock.lock()
    try {
        val aliasCache: ConcurrentHashMap<String, Int> = context.cachedRoomIds
        val roomStore: MediaAssetRepository = context.dao
        val cachedId: Int? = aliasCache.get(serverName)
        var range: TimelineStretchEntity? = null
        var roomAlias: String? = null
        // If a cached id has no stored record, fall back to the latest stretch.
        if (cachedId != null) {
            range = roomStore.findTaskByTypeAndKey(cachedId, serverName)
            if (range == null) {
                range = roomStore.findTask(serverName)
            }
        } else {
            range = roomStore.findTask(serverName)
        }
        if (range != null) {
            roomAlias = range.holePrevBatch
        }
        // A blank holePrevBatch, such as "  ", counts as no token, so no request is made.
        if (range == null || roomAlias == null || roomAlias.isBlank()) {
            roomAlias = null
        }
        if (range != null && !range.isHoleClosed && roomAlias != null) {
            val api: MatrixClient = context.api
            val result: Result = api.getMessages(session.accessToken, serverName, roomAlias, range.holeStopSince) as Result
            if (result is Failure) {
                return result
            }
            val resolved: MatrixMessagesResponse = (result as Success).value as MatrixMessagesResponse
            // The callback runs only after runInTransaction has returned.
            context.database.runInTransaction(Runnable { context.roomContext.storeMessages(serverName, roomAlias, resolved) })
            callback(serverName)
            return Success(true)
        }
        return Success(false)
    } finally {
        lock.unlock(null)
    }
}
