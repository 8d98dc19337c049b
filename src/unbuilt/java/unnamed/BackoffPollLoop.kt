/*
 * Reconnects a call session repeatedly, waiting longer between tries, until the session stops
 * being the poller's active, open, active one or a minute has passed since startedAt. state
 * records where to resume: 0 is a fresh start, 1 follows a delay, and 2 follows a wait on a
 * reconnect signal. Before each suspension the loop writes scope, attempt and delayMs back to
 * fields, so n can rebuild its locals on resume.
 */
package unnamed

import android.os.SystemClock

class BackoffPollLoop(
    val poller: CallApiClient,
    val session: CallSession2,
    val startedAt: Long,
    completion: tl,
) : cg1(2, completion), l30 {
    /**
     * Counts the delays taken so far. It indexes RETRY_DELAYS_MS capped at 3, so attempts 0 to 3
     * use entries 0 to 3 and every later attempt reuses entry 3.
     */
    var attempt = 0
    var delayMs = 0L
    var state: Byte = 0
    var scope: Any? = null

    /**
     * Always drives a fresh copy made by k, whose scope is the value passed in.
     */
    override fun g(scope: Any?, completion: Any?): Any? {
        return (k(completion as tl, scope) as BackoffPollLoop).n(do1.a)
    }

    override fun k(completion: tl, value: Any?): tl {
        val loop = BackoffPollLoop(poller, session, startedAt, completion)
        loop.scope = value
        return loop
    }

    override fun n(result: Any?): Any? {
        val scope = this.scope as im
        val suspended = jm.COROUTINE_SUSPENDED
        kj0.P(result)
        var attempt: Int
        var delayMs: Long
        when (state.toInt()) {
            0, 2 -> {
                // State 2 resumes after signal.w and takes the same check-then-delay path as a
                // fresh start, keeping the saved attempt count.
                attempt = if (state.toInt() == 0) 0 else this.attempt
                // When x8.B(scope) is false the loop ends with do1.a before any delay.
                if (!x8.B(scope)) {
                    return do1.a
                }
                delayMs = CallApiClient.RETRY_DELAYS_MS[if (attempt <= 3) attempt else 3]
                attempt++
                this.scope = scope
                this.attempt = attempt
                this.delayMs = delayMs
                state = 1
                if (DelayScheduler.delay(poller.delayScheduler, delayMs, this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                delayMs = this.delayMs
                attempt = this.attempt
            }
            else -> {
                CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            val signal = fp.b()
            // Retry only while this session is still the live one and within a minute of its start.
            val acquired = synchronized(poller.lock) {
                if (poller.activeSession === session && !session.closed && session.active &&
                    SystemClock.elapsedRealtime() - startedAt < 60000L
                ) {
                    // The signal is stored on the session under the same lock as the checks, so it
                    // is set only while the session still qualifies.
                    session.reconnectSignal = signal
                    true
                } else {
                    false
                }
            }
            if (!acquired) {
                return do1.a
            }
            // The reconnect call runs outside the lock, after the session has been checked and
            // given the new signal.
            poller.reconnect(session)
            this.scope = scope
            this.attempt = attempt
            this.delayMs = delayMs
            state = 2
            if (signal.w(this) === suspended) {
                return suspended
            }
            if (!x8.B(scope)) {
                return do1.a
            }
            // Same backoff step as the fresh-start path; for example, after four attempts every
            // further wait is RETRY_DELAYS_MS[3].
            delayMs = CallApiClient.RETRY_DELAYS_MS[if (attempt <= 3) attempt else 3]
            attempt++
            this.scope = scope
            this.attempt = attempt
            this.delayMs = delayMs
            state = 1
            if (DelayScheduler.delay(poller.delayScheduler, delayMs, this) === suspended) {
                return suspended
            }
        }
    }
}
