/*
 * Waits the given delay on a scheduler, taken from a session's runtime or from a client context,
 * then completes the task runner with Unit.
 */
package unnamed

class DelayedCallCoroutine(private val delayMillis: Long, private val taskRunner: TaskRunner) {
    suspend fun forSession(session: ChatSession) {
        session.runtime.scheduler.delay(delayMillis)
        taskRunner.complete(Unit)
    }

    suspend fun forClientContext(clientContext: ClientContext) {
        clientContext.scheduler.delay(delayMillis)
        taskRunner.complete(Unit)
    }
}
