/*
 * The coroutines the call service starts: the join's setup (fetch the room's call, open the
 * socket) and the collector that drives the service from the call state (kind 2). CallConfig
 * holds the Telecom registration job, which the service drops when a call's resources go.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.miledex.android.call.CallService

/** Kind 0: the join's setup for session. */
class CallSetupJob(
    @JvmField val mgr: CallApiClient,
    @JvmField val session: CallSession2,
    completion: Continuation<Unit>?,
    @JvmField val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        mgr.runSetup(session)
    }
}

/**
 * Kind 2: the call state drives the service through CallSignal variant 0 (slots: the manager, the
 * service, its audio). Kind 18: the waiting call is ignored, that is declined (slots: the
 * application context, the call id).
 */
class SuspendTaskCoroutine(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    completion: Continuation<Unit>?,
    @JvmField val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            2 -> {
                val mgr = first as CallApiClient
                mgr.state.collect(CallSignal(second as CallService, mgr, third as CallAudio, 0))
            }
            18 -> CallPushHandler.decline(first as Context, second as String)
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}

/** The Telecom registration of the running call (its registration is not in the build yet). */
object CallConfig {
    @JvmField
    @Volatile
    var pendingJob: Job? = null

    /** The call's resources are going: a registration still in progress is cancelled. */
    @JvmStatic
    fun exit() {
        pendingJob?.cancel(null)
        pendingJob = null
    }
}
