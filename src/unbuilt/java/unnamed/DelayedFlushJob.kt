/*
 * The flush happens only after waitFor returns, so nothing is flushed if waitFor throws or the
 * coroutine is cancelled.
 */
package unnamed

// Waits for the given delay, then flushes the sink under its lock.
class DelayedFlushJob(
    private val owner: LogSink,
    private val delayMillis: Long
) {
    suspend fun run() {
        val b = owner.contextKey
        ContextKey.waitFor(
            b,
            delayMillis
        )
        synchronized(owner.lock) {
            owner.flush()
        }
    }
}
