package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import okhttp3.WebSocket

/**
 * One join of a call (call id = chat id): its socket, its jobs and its flags. CallApiClient reads
 * and writes them under its lock.
 */
class CallSession2(@JvmField val callId: String) {
    @JvmField var isClosing: Boolean = false
    @JvmField var isReconnecting: Boolean = false
    @JvmField var wasConnected: Boolean = false
    @JvmField var connection: WebSocket? = null
    @JvmField var call: CallInfo? = null
    @JvmField var syncJob: Job? = null
    @JvmField var joinJob: Job? = null
    @JvmField var heartbeatJob: Job? = null
    @JvmField var pingJob: CompletableJob? = null
    @JvmField var setupJob: Job? = null
}
