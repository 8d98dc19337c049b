/*
 * Starts a sync poll task and two room typing tasks with different intervals as child coroutines,
 * all using one runner. It then suspends until the runner completes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public suspend fun CoroutineScope.SyncLoopCoroutine(
    runner: TaskRunner,
    session: Session,
    pollIntervalMillis: Long,
) {
    val syncJob =
        launch {
            SyncPollTask(
                session = session,
                pollIntervalMillis = pollIntervalMillis,
            ).run(runner)
        }

    val pollJob =
        launch {
            RoomTypingTask(session = session, interval = RoomTypingTask.Interval.STEP_1).run(runner)
        }
    val typingJob =
        launch {
            RoomTypingTask(session = session, interval = RoomTypingTask.Interval.STEP_2).run(runner)
        }

    // The background jobs live only as long as the runner keeps going.
    try {
        runner.awaitCompletion()
    } finally {
        // Because this runs in finally, all three jobs are also cancelled when awaitCompletion
        // throws or the caller is cancelled.
        syncJob.cancel()
        pollJob.cancel()
        typingJob.cancel()
    }
}
