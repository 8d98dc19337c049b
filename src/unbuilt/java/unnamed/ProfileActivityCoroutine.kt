package unnamed

import org.miledex.android.R
import org.miledex.android.ui.ProfileActivity

/** Runs one of four coroutine bodies for [activity], selected by [kind]. */
class ProfileActivityCoroutine(
    val activity: ProfileActivity,
    completion: Continuation<*>?,
    val kind: Byte,
) : TypedMessage(2, completion), BinaryFunction<CoroutineScope?, Continuation<Unit?>?, Any?> {

    /**
     * Set before the first suspending call, so that when the coroutine resumes, invokeSuspend
     * takes the branch that reads the delivered result instead of starting the work again.
     */
    var invoked = false

    /**
     * Each call runs a fresh instance from create, so this instance's invoked flag is never
     * touched. For kinds 1 and 2 the caller always gets COROUTINE_SUSPENDED, whatever the body
     * returns.
     */
    override fun apply(scope: CoroutineScope?, continuation: Continuation<Unit?>?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val unit = Unit
        return when (kind.toInt()) {
            0 -> (create(continuation, scope) as ProfileActivityCoroutine).invokeSuspend(unit)
            1 -> {
                (create(continuation, scope) as ProfileActivityCoroutine).invokeSuspend(unit)
                coroutineSuspended
            }
            2 -> {
                (create(continuation, scope) as ProfileActivityCoroutine).invokeSuspend(unit)
                coroutineSuspended
            }
            else -> (create(continuation, scope) as ProfileActivityCoroutine).invokeSuspend(unit)
        }
    }

    /**
     * Copies activity and kind into a new instance with invoked false. Any kind outside 0 to 2
     * becomes 3, which selects the same body as the else branch below.
     */
    override fun create(completion: Continuation<*>?, value: Any?): Continuation<Unit?>? {
        val activity = this.activity
        return when (kind.toInt()) {
            0 -> ProfileActivityCoroutine(activity, completion, 0)
            1 -> ProfileActivityCoroutine(activity, completion, 1)
            2 -> ProfileActivityCoroutine(activity, completion, 2)
            else -> ProfileActivityCoroutine(activity, completion, 3)
        }
    }


    override fun invokeSuspend(result: Any?): Any? {
        val unit: Any? = Unit
        val activity = this.activity
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED

        return when (kind.toInt()) {
            0 -> {
                AppUtils.throwOnFailure(result)
                val wasInvoked = invoked
                val target = activity
                val state = if (wasInvoked) {
                    if (!wasInvoked) {
                        ThrowHelpers.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result
                } else {
                    val second = activity
                    val appState = second.viewModel
                    // Must be set before runWithSessionAsync. If that call suspends, the resume
                    // comes back here and must use the result instead of starting a second session
                    // call.
                    invoked = true
                    val req = appState.runWithSessionAsync(false, StorageSyncCoroutine(appState, null, 1), this)
                    if (req == coroutineSuspended) return coroutineSuspended
                    req
                }
                val outcome = state as Result<*>
                if (outcome is Success) {
                    target.editable = true
                } else {
                    if (outcome !is Failure) {
                        Errors.throwFailure(outcome)
                        throw NullPointerException()
                    }
                    // A cancelled load and a finishing activity both skip the retry snackbar.
                    if (outcome.exception !is CancelledError && !target.isFinishing) {
                        val indicator = target.snackbar
                        val message = target.getString(R.string.common_snackbar_failed)
                        indicator.show(message, target.getString(R.string.common_try_again), target::loadProfile)
                    }
                }
                // Views refresh after both success and failure. Only success makes the profile
                // editable.
                if (!target.isFinishing) {
                    target.updateViews(target.ownProfile, false)
                    unit
                } else {
                    unit
                }
            }
            1 -> {
                AppUtils.throwOnFailure(result)
                val wasInvoked = invoked
                // Resuming this body after collect has started always ends in
                // throwUnsupportedOperation.
                if (wasInvoked) {
                    if (!wasInvoked) {
                        ThrowHelpers.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                    } else {
                        ThrowHelpers.throwUnsupportedOperation()
                    }
                    null
                } else {
                    val callbackFlow = activity.viewModel.chatLoadResult
                    val flowCollector = ProfileActivityCollector(activity, 0)
                    invoked = true
                    callbackFlow.flow.collect(flowCollector, this)
                    coroutineSuspended
                }
            }
            2 -> {
                AppUtils.throwOnFailure(result)
                val wasInvoked = invoked
                // Resuming this body after collect has started always ends in
                // throwUnsupportedOperation.
                if (wasInvoked) {
                    if (!wasInvoked) {
                        ThrowHelpers.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                    } else {
                        ThrowHelpers.throwUnsupportedOperation()
                    }
                    null
                } else {
                    val callbackFlow = activity.viewModel.resultFlow
                    val flowCollector = ProfileActivityCollector(activity, 1)
                    invoked = true
                    callbackFlow.flow.collect(flowCollector, this)
                    coroutineSuspended
                }
            }
            else -> {
                AppUtils.throwOnFailure(result)
                val wasInvoked = invoked
                if (wasInvoked) {
                    if (!wasInvoked) {
                        ThrowHelpers.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    } else {
                        unit
                    }
                } else {
                    val first = activity
                    val req1 = ActivityActionCoroutine(first, null, 9)
                    invoked = true
                    val req2 = DiffUtils.repeatOnLifecycle(first, ActiveStatus.STARTED, req1, this)
                    if (req2 == coroutineSuspended) return coroutineSuspended
                    unit
                }
            }
        }
    }
}
