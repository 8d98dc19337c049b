/*
 * Fills a gap in a room's stored timeline by paging older messages from the server while holding
 * that room's lock. Each pass re-reads the room and its task, stops once the gap is closed or
 * replaced, then stores the page in one transaction and reports the timeline change.
 */
package unnamed

import unnamed.Result as ApiResult

suspend fun ChatRepository.lookupRoom(
    state: String,
    session: StoredSessionRecord,
): ApiResult {
    // The lock covers the network calls too, and the finally block releases it on every return or
    // exception.
    val lock = roomLock(state)
    lock.lock()
    try {
        val currentEntity = dao.findTask(state) ?: return Success(Unit)
        // Recorded once so that the loop stops if another stretch replaces this one.
        val stretchOrder = currentEntity.stretchOrder
        var pages = 0
        var fetchedEvents = 0

        while (true) {
            val roomEntity = dao.findByKey(state) ?: return Success(Unit)
            val stretch = dao.findTask(state) ?: return Success(Unit)
            val prevBatch = stretch.holePrevBatch?.takeUnless { it.isBlank() }
            if (stretch.stretchOrder != stretchOrder || stretch.isHoleClosed || prevBatch == null) {
                return Success(Unit)
            }

            // With an unread target, page back until those unreads are loaded; otherwise fetch at most one page.
            val unreadTarget = roomEntity.unreadCount
            if (unreadTarget > 0) {
                val events = (dao.listByTypeAndName(stretch.stretchOrder, state) as List<*>).map { it as ChatEventEntity }
                var totalUnreads = 0
                // Walks newest to oldest, counting notifying events until the user's own last
                // displayable, unredacted message.
                for (j in events.indices.reversed()) {
                    val event = events[j]
                    if (event.sender == session.userId &&
                        event.redactedByEventId == null &&
                        ChatEvents.isDisplayableEvent(event)
                    ) {
                        break
                    }
                    if (ChatEvents.shouldNotify(event, session.userId)) {
                        totalUnreads++
                    }
                }
                // For example, a target of 5 with 3 counted loads another page unless 150 events
                // were already fetched.
                if (totalUnreads >= unreadTarget || fetchedEvents >= 150) return Success(Unit)
            } else {
                val eventsCount = dao.countInStretch(state, stretch.stretchOrder)
                if (eventsCount >= 30 || pages >= 1) return Success(Unit)
            }

            // A Failure is returned unchanged, ending the loop.
            when (val result = api.getMessages(session.accessToken, state, prevBatch, stretch.holeStopSince)) {
                is Failure -> return result
                is Success -> {
                    val response = result.value as MatrixMessagesResponse
                    database.runInTransaction(Runnable { roomContext.storeMessages(state, prevBatch, response) })
                    pages++
                    fetchedEvents += response.chunk.size
                    onTimelineChanged(state)
                }
            }
        }
    } finally {
        lock.unlock()
    }
}
