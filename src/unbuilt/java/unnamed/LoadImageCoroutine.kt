/*
 * Wraps a suspending call to TargetService.perform: invoke copies the three strings, the DataSpec
 * and the ApiClient into a new instance, stores the five call arguments on it and runs its
 * invokeSuspend. The first invokeSuspend clears those fields and sets notified before calling
 * perform, passing itself as the continuation.
 */
package unnamed

class LoadImageCoroutine(
    val binding: String,
    val binder: String,
    val encoding: String,
    val data: DataSpec,
    val receiver: ApiClient,
    completion: SuspendContinuation
) : SuspendBlock(6, completion), SixArgFunction {
    var notified = false
    var target: TargetService? = null
    var request: RequestInfo? = null
    var config: LoadConfig? = null
    var listener: ListenerSet? = null
    var tracker: TrackerState? = null

    override fun invoke(
        target: TargetService,
        request: RequestInfo,
        config: LoadConfig,
        listener: ListenerSet,
        tracker: TrackerState,
        completion: SuspendContinuation
    ): Any? {
        val data = this.data
        val receiver = this.receiver
        val block = LoadImageCoroutine(binding, binder, encoding, data, receiver, completion)
        block.target = target
        block.request = request
        block.config = config
        block.listener = listener
        block.tracker = tracker
        return block.invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val target = this.target
        val request = this.request
        val config = this.config
        val listener = this.listener
        val tracker = this.tracker
        CoreUtils.throwOnFailure(result)
        // If notified is already set, perform suspended earlier and this call is its resumption,
        // so the result is returned as is.
        if (notified) {
            return result
        }
        val task = TaskHolder(receiver, request, null, 6.toByte())
        this.target = null
        this.request = null
        this.config = null
        this.listener = null
        this.tracker = null
        notified = true
        // target must have been set by invoke. A COROUTINE_SUSPENDED reply is passed up so that
        // the caller suspends as well.
        val outcome = target!!.perform(request, binding, binder, encoding, data, task, config, listener, tracker, this)
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
