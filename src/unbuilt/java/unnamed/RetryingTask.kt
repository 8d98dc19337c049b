/*
 * Wraps a blocking TaskCall so runTask2 runs it on the IO dispatcher, serialized by the shared
 * mutex.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RetryingTask(
    val source: TaskSource,
    val store: TaskStore,
    val mutex: Mutex,
    val config: TaskConfig
) : Task {
    // Runs the blocking work on the IO dispatcher, one caller at a time.
    override suspend fun runTask2(): TaskResult {
        return mutex.withLock {
            // runInterruptible turns coroutine cancellation into an interrupt of the blocking
            // thread.
            runInterruptible(Dispatchers.IO, TaskCall(this))
        }
    }
}
