/*
 * Runs timeout and changedCounter alongside options.awaitDone until it returns.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private suspend fun concurrentLaunchContinuation(
    options: CheckedOption,
    repo: MediaSyncManager,
    delaySeconds: Long
) {
    coroutineScope {
        val timerJob = launch { timeout(repo, delaySeconds, options) }
        val changedJob = launch { changedCounter(repo, options) }

        // Cancelling both jobs in finally lets coroutineScope return, since it waits for its
        // children, even when awaitDone throws.
        try {
            options.awaitDone()
        } finally {
            timerJob.cancel()
            changedJob.cancel()
        }
    }
}
