package unnamed

import kotlinx.coroutines.delay

/** The time source and the waits of the engine's loops. */
class Clock {
    fun now(): Long = System.currentTimeMillis()

    suspend fun sleep(ms: Long) = delay(ms)
}
