/*
 * Applies one reaction change for a room and target event while holding a lock for that pair. When
 * policy is true, it redacts the user's own reactions whose normalizedKey equals label. Otherwise
 * it makes the user's reactions on the event converge to the single key in settings: it redacts
 * the others and sends that key if it is missing. Both the failure and success exits clear the
 * pending reaction identified by clock and call sink before returning.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun runReaction(
    owner: ChatRepository,
    key: String,
    tag: String,
    session: StoredSessionRecord,
    policy: Boolean,
    settings: String?,
    clock: Long,
    sink: () -> Unit,
    label: String,
): Result {
    // One lock per room and target event, so requests for the same event run one after another.
    val lockKey = key + "\u0000" + tag
    // getOrPut reuses the mutex already stored under this key, so callers targeting the same pair
    // wait on one lock.
    val mutex = owner.activeRequests.getOrPut(lockKey) { Mutex() }
    mutex.withLock {
        // Failure path does the same cleanup as finish, so a failed request still removes its
        // pending entry and notifies sink.
        fun fail(error: FailureReason): Result {
            owner.removePendingReaction(
                roomId = key,
                eventId = tag,
                reactionId = clock,
            )
            sink()
            return Failure(error)
        }

        // Each successful redaction marks the own reaction and its event redacted locally.
        suspend fun redactAll(targets: List<ReactionEvent>): Result? {
            targets.forEach { wk ->
                val id = owner.generateLocalId("redact")
                val task = owner.api.redactEvent(session.accessToken, key, wk.eventId, id)
                val rejected = when (task) {
                    is Success -> {
                        // Record replacement and room sync run in one transaction.
                        owner.database.runInTransaction(Runnable {
                            owner.dao.replaceRecord(key, wk.eventId, task.value as String)
                            RoomSyncTask(owner.roomContext, key, wk.eventId, task.value as String, session).run()
                        })
                        null
                    }
                    else -> fail((task as Failure).error)
                }
                if (rejected != null) return rejected
            }
            return null
        }

        fun finish(): Result {
            owner.removePendingReaction(
                roomId = key,
                eventId = tag,
                reactionId = clock,
            )
            sink()
            return Success(Unit)
        }

        val row = owner.dao.listByStatus(key)
        val joined = owner.dao.getRedactionEvents(key)
        val mine = TimelineRules.groupReactions(
            userId = session.userId,
            annotations = row,
            redactions = joined
        ).getOrElse(tag) {
            emptyList()
        }.filter {
            it.sender == session.userId
        }

        // Removal mode ignores settings entirely.
        if (policy) {
            redactAll(mine.filter {
                it.normalizedKey == label
            })?.let { return it }
            return finish()
        }

        // Set mode needs a non-null key. With own keys a and b and settings a, only b is redacted
        // and nothing is sent; with settings c, both are redacted and c is sent.
        val reactionKey = settings!!
        val desired = mine.firstOrNull {
            it.key == reactionKey
        }
        val toRemove = if (desired != null) {
            mine.filterNot {
                it.key == reactionKey
            }
        } else {
            mine
        }
        redactAll(toRemove)?.let { return it }
        if (desired == null) {
            val id = owner.generateLocalId("react")
            val task = owner.api.sendReaction(session.accessToken, key, id, tag, reactionKey)
            val rejected = when (task) {
                is Success -> {
                    owner.database.runInTransaction(RoomSyncTask(owner.roomContext, task, key, tag, reactionKey))
                    null
                }
                else -> fail((task as Failure).error)
            }
            if (rejected != null) return rejected
        }
        return finish()
    }
}
