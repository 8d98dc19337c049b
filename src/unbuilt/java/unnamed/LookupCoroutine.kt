package unnamed

suspend fun RoomContext.lookupRoom(
    state: String,
    session: Session,
    activity: Sink,
    dual: SourceSink,
): ApiResult<Unit> {
    val lock = roomLockFor(state)
    lock.lock()
    try {
        val currentEntity = roomStore.findStretch(state) ?: return Success(Unit)
        val stretchOrder = currentEntity.stretchOrder
        var pages = 0
        var fetchedEvents = 0

        while (true) {
            val roomEntity = roomStore.findRoom(state) ?: return Success(Unit)
            val stretch = roomStore.findStretch(state) ?: return Success(Unit)
            val prevBatch = stretch.holePrevBatch?.takeUnless { it.isBlank() }
            if (stretch.stretchOrder != stretchOrder || stretch.isComplete || prevBatch == null) {
                return Success(Unit)
            }

            // With an unread target, page back until those unreads are loaded; otherwise fetch at most one page.
            val unreadTarget = if (roomEntity.isMuted) 0 else roomEntity.unread
            if (unreadTarget > 0) {
                val events = roomStore.listEvents(stretch.stretchOrder, state)
                var totalUnreads = 0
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
                if (totalUnreads >= unreadTarget || fetchedEvents >= 150) return Success(Unit)
            } else {
                val eventsCount = roomStore.countPending(state, stretch.stretchOrder)
                if (eventsCount >= 30 || pages >= 1) return Success(Unit)
            }

            when (val result = matrixApi.getMessages(session.accessToken, state, prevBatch, stretch.holeStopSince)) {
                is Failure -> return result
                is Success -> {
                    val response = result.value
                    database.runInTransaction { storeMessages(state, prevBatch, response) }
                    pages++
                    fetchedEvents += response.chunk.size
                    activity.unlock()
                    dual.update(timelineFor(session.userId, null))
                }
            }
        }
    } finally {
        lock.unlock()
    }
}
