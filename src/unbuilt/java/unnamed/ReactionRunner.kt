package unnamed

private suspend fun runReaction(
    owner: RoomContext,
    key: String,
    tag: String,
    session: StoredSessionRecord,
    policy: MutableFlag,
    settings: Settings,
    clock: Clock,
    sink: Sink,
    label: String,
): Result<Unit, ErrorCode> {
    // One lock per room and target event, so requests for the same event run one after another.
    val lockKey = key + "\u0000" + tag
    // The NUL separator keeps different room and event pairs from forming the same key.
    val mutex = owner.activeRequests.getOrPut(lockKey) { Lock() }
    mutex.withLock {
        // Every exit path goes through fail or finish, so the entry is removed and the sink
        // released exactly once.
        fun fail(error: ErrorCode): Result<Unit, ErrorCode> {
            owner.removeEntry(
                roomId = key,
                eventId = tag,
                timestamp = clock.now,
            )
            sink.release()
            return Failure(error)
        }

        // kind selects which follow-up task is dispatched after a successful redaction.
        suspend fun redactAll(targets: List<Entry2>, kind: Byte): Result<Unit, ErrorCode>? {
            // Stops at the first rejected redaction; redactions that already succeeded stay done.
            targets.forEach { wk ->
                val id = owner.generateLocalId("redact")
                val task = owner.api.redactEvent(session.accessToken, key, wk.eventId, id)
                val rejected = when (task) {
                    is Success -> {
                        owner.database.dispatch(Task(Task2(
                            owner = owner,
                            roomId = key,
                            reaction = wk,
                            result = task,
                            kind = kind,
                        ), 20))
                        null
                    }
                    is Failure -> fail(task.error)
                }
                if (rejected != null) return rejected
            }
            return null
        }

        fun finish(): Result<Unit, ErrorCode> {
            owner.removeEntry(
                roomId = key,
                eventId = tag,
                timestamp = clock.now,
            )
            sink.release()
            return Success(Unit)
        }

        val row = owner.roomStore.getMemberships(key)
        val joined = owner.roomStore.getJoinedMemberIds(key)
        val mine = TimelineEvents.groupReactions(
            senderId = session.userId,
            memberships = row,
            joinedMemberIds = joined
        ).getOrElse(tag) {
            emptyList()
        }.filter {
            // Only the current user's own reactions on this event are touched.
            it.sender == session.userId
        }

        // With the flag set, matching reactions are only removed and no new one is sent.
        if (policy.value) {
            redactAll(mine.filter {
                it.type == label
            }, 0)?.let { return it }
            return finish()
        }

        val reactionKey = settings.reactionKey!!
        val desired = mine.firstOrNull {
            it.reactionKey == reactionKey
        }
        // Example: own reactions A and B with key A remove B and keep A; with key C both are
        // removed and C is sent.
        val toRemove = if (desired != null) {
            mine.filterNot {
                it.reactionKey == reactionKey
            }
        } else {
            mine
        }
        redactAll(toRemove, 1)?.let { return it }
        // Sending only when no matching reaction exists avoids a duplicate on repeated requests.
        if (desired == null) {
            val id = owner.generateLocalId("react")
            val task = owner.api.sendReaction(session.accessToken, key, id, tag, reactionKey)
            val rejected = when (task) {
                is Success -> {
                    owner.database.dispatch(Task(RoomSyncTask(
                        owner = owner,
                        result = task,
                        roomId = key,
                        eventId = tag,
                        reactionKey = reactionKey,
                    ), 20))
                    null
                }
                is Failure -> fail(task.error)
            }
            if (rejected != null) return rejected
        }
        return finish()
    }
}
