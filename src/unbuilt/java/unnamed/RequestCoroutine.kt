/*
 * Suspending lambda of five arguments that starts a request once. invoke copies the captured path,
 * token, file name, options and source into a fresh instance along with the five arguments, then
 * resumes it. The first resume clears those fields, marks started and calls startRequest with
 * itself as the continuation; any later resume rethrows a failure or returns the result.
 */
package unnamed

import kotlin.coroutines.Continuation

class RequestCoroutine(
    val urlPath: String,
    val authToken: String,
    val fileName: String,
    val options: RequestOptions,
    val requestSource: ChatSyncController,

    ar1: Continuation<Any?>?,
) : CoroutineLambda(6, ar1), RequestContinuation {
    var started = false
    var sessionHolder: RoomStore? = null
    var requestState: RequestUser? = null
    var responseState: JoinCallback? = null
    var sinkState: CallStore? = null
    var callbackState: CallSettings? = null

    override fun invoke(
        h: RoomStore,
        i: RequestUser,
        j: JoinCallback,
        k: CallStore,
        l: CallSettings,
        rq: Continuation<Any?>?,
    ): Any? {

        val p = this.options
        val q = this.requestSource
        val ar1 = RequestCoroutine(urlPath, authToken, fileName, p, q, rq)
        ar1.sessionHolder = h
        ar1.requestState = i
        ar1.responseState = j
        ar1.sinkState = k
        ar1.callbackState = l
        return ar1.resumeSuspend(Unit)
    }

    override fun resumeSuspend(o: Any?): Any? {
        val h = this.sessionHolder
        val i = this.requestState
        val j = this.responseState
        val k = this.sinkState
        val l = this.callbackState
        CoroutineHelpers.throwOnFailure(o)
        if (this.started) {
            return o
        }
        val q = RequestSuspend(requestSource, i, null, 11.toByte())
        // The argument fields are cleared before startRequest, so the instance holds no references
        // to them while suspended.
        this.sessionHolder = null
        this.requestState = null
        this.responseState = null
        this.sinkState = null
        this.callbackState = null
        this.started = true
        return h!!.startRequest(i, urlPath, authToken, this.fileName, options, q, j, k, l, this)
    }
}
