/*
 * Waits start on the scheduler's timer, then claims the scheduler under its lock by marking it
 * running and recording the start time. The cycle runs outside the lock, so other callers can take
 * the lock while it works.
 */
package unnamed

import android.os.SystemClock

internal suspend fun pollingDelay(obj: PollScheduler, start: Long, lastTimestamp: Long) {
    obj.timer.delay(start)
    var shouldRun = true
    synchronized(obj.lock) {
        // The pending job is cleared on every path, since this delayed job has now fired.
        obj.pendingJob = null
        // Only the latest scheduled cycle may start; a busy scheduler is asked to run again instead.
        if (lastTimestamp == obj.generation) {
            if (!obj.running) {
                obj.running = true
                obj.rerunRequested = false
                obj.startedAt = SystemClock.elapsedRealtime()
            } else {
                obj.rerunRequested = true
                shouldRun = false
            }
        } else {
            shouldRun = false
        }
    }
    if (shouldRun) {
        obj.runCycle(lastTimestamp)
    }
}
