/*
 * Runs one of fourteen unrelated suspending jobs, picked by the label byte (0 to 13), each reading
 * its inputs from owner and argument. owner and argument come from a constructor, except for
 * labels 7, 10, 11 and 13, where k takes owner from the value it receives. g makes a fresh copy
 * through k and drives it with n. n works in two phases keyed by invoked: the first call starts
 * the job and passes this as the continuation, and a later call picks up the awaited result.
 * Labels 0, 1 and 9 collect flows, so for them g returns only the COROUTINE_SUSPENDED marker.
 */
package unnamed

import android.app.Dialog
import org.miledex.android.R
import org.miledex.android.engine.storage.MileDexDatabase_Impl
import org.miledex.android.ui.PhotoViewerActivity
import org.miledex.android.ui.ProfileActivity

class SuspendTask : cg1, l30 {
    /**
     * Set just before the first suspending call, so a later entry into n counts as a resume; k
     * always builds a new instance, so every run starts with it false.
     */
    var invoked: Boolean = false
    /**
     * Chooses the branch in g, k and n; the third constructor fixes it at 2.
     */
    val label: Byte
    /**
     * Mutable because k may replace it with its value argument, and labels 10 and 13 rewrite it
     * inside n.
     */
    var owner: Any? = null
    val argument: Any?

    constructor(
        owner: Any?,
        argument: Any?,
        continuation: tl,
        label: Byte
    ) : super(2, continuation) {
        this.label = label
        this.owner = owner
        this.argument = argument
    }

    /**
     * Leaves owner null; the labels built this way (7, 10, 11, 13) get owner from k.
     */
    constructor(
        argument: Any?,
        continuation: tl,
        label: Byte
    ) : super(2, continuation) {
        this.label = label
        this.argument = argument
    }

    /**
     * The activity is stored in argument and dialogRef in owner, the reverse of the parameter
     * order, which matches the casts in k for label 2 and in n.
     */
    constructor(
        activity: PhotoViewerActivity,
        dialogRef: t31,
        continuation: tl
    ) : super(2, continuation) {
        this.label = 2
        this.argument = activity
        this.owner = dialogRef
    }

    /**
     * Always runs on a new copy from k, so this instance only acts as a template; for labels other
     * than 0, 1 and 9, n's return value is passed through, whether it is the marker or a final
     * value.
     */
    override fun g(scope: Any?, completion: Any?): Any? {
        val suspended = jm.COROUTINE_SUSPENDED
        val unit = do1.a
        return when (label.toInt()) {
            // These collect flows that never complete, so the call always ends suspended.
            0, 1, 9 -> {
                (k(completion as tl, scope) as SuspendTask).n(unit)
                suspended
            }
            else -> (k(completion as tl, scope) as SuspendTask).n(unit)
        }
    }

    /**
     * Copies label, owner and argument into a new task bound to completion. value is ignored
     * except for labels 7, 10, 11 and 13, where it becomes the new owner; label 10, for example,
     * later reads it back as an im scope.
     */
    override fun k(completion: tl, value: Any?): tl {
        val argument = this.argument
        return when (label.toInt()) {
            0 -> SuspendTask(owner, argument, completion, 0)
            1 -> SuspendTask(owner, argument, completion, 1)
            2 -> SuspendTask(argument as PhotoViewerActivity, owner as t31, completion)
            3 -> SuspendTask(owner, argument, completion, 3)
            4 -> SuspendTask(owner, argument, completion, 4)
            5 -> SuspendTask(owner, argument, completion, 5)
            6 -> SuspendTask(owner, argument, completion, 6)
            7 -> SuspendTask(argument, completion, 7).also { it.owner = value }
            8 -> SuspendTask(owner, argument, completion, 8)
            9 -> SuspendTask(owner, argument, completion, 9)
            10 -> SuspendTask(argument, completion, 10).also { it.owner = value }
            11 -> SuspendTask(argument, completion, 11).also { it.owner = value }
            12 -> SuspendTask(owner, argument, completion, 12)
            else -> SuspendTask(argument, completion, 13).also { it.owner = value }
        }
    }

    /**
     * In every branch, invoked false means the first entry, which starts the work and returns the
     * marker if the call suspends; invoked true means a resume, where result holds the awaited
     * value.
     */
    override fun n(result: Any?): Any? {
        when (label.toInt()) {
            0 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                kj0.P(result)
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    } else {
                        CoroutineErrors.unexpectedResume()
                    }
                } else {
                    // Label 0 collects owner's messageUpdates into a PhotoViewerCollector in mode
                    // 0. The result of the collect call is dropped and the marker is returned
                    // either way.
                    val updates = (owner as ChatSyncController).messageUpdates
                    val collector = PhotoViewerCollector(argument as PhotoViewerActivity, 0)
                    // invoked is set before f is called, so any resume is routed to the started
                    // branch.
                    invoked = true
                    updates.c.f(collector, this)
                    return suspended
                }
                return null
            }
            1 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                kj0.P(result)
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    } else {
                        CoroutineErrors.unexpectedResume()
                    }
                } else {
                    // Label 1 does the same as label 0 with a plain f11 flow and collector mode 1.
                    val flow = owner as f11
                    val collector = PhotoViewerCollector(argument as PhotoViewerActivity, 1)
                    invoked = true
                    flow.f(collector, this)
                    return suspended
                }
                return null
            }
            2 -> {
                val unit = do1.a
                val dialogRef = owner as t31
                val activity = argument as PhotoViewerActivity
                val suspended = jm.COROUTINE_SUSPENDED
                kj0.P(result)
                var outcome = result
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    // Label 2 deletes the activity's current message through the repository, then
                    // updates the screen.
                    val repository = activity.container().repository()
                    val chatId = activity.chatId
                    val messageId = activity.messageId
                    invoked = true
                    outcome = (repository as ChatSyncController).deleteMessage(chatId, messageId, this)
                    // When deleteMessage finishes without suspending, its value is used at once;
                    // after a suspension the value arrives as result and is read through outcome.
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                val response = outcome as RequestResult
                // A finishing or destroyed activity gets no screen updates, although the delete
                // request has already run.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val shown = activity.currentDialog
                    val dialog: Dialog = dialogRef.c as ConfirmDialog
                    // The confirm dialog is dismissed only while it is still the activity's
                    // current dialog and showing, so a newer dialog is left alone.
                    if (shown === dialog && dialog.isShowing) {
                        (dialogRef.c as ConfirmDialog).dismiss()
                    }
                    // A ResultError closes the viewer, and a Failure other than a NetworkError
                    // shows the generic failed snackbar. Any other result only dismisses the
                    // dialog.
                    when (response) {
                        is ResultError -> activity.finish()
                        is Failure -> if (response.error !is NetworkError) {
                            val host = activity.snackbarHost
                            val string = activity.getString(R.string.common_snackbar_failed)
                            NewMessagesOverlay.show(host, string, null, null, 14)
                        }
                    }
                }
                return unit
            }
            3 -> {
                val activity = owner as ProfileActivity
                val suspended = jm.COROUTINE_SUSPENDED
                kj0.P(result)
                var outcome = result
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    // Label 3 saves the profile name taken from argument, together with the
                    // activity's selected avatar.
                    val repository = activity.repository()
                    val name = argument as String?
                    val avatar = activity.selectedAvatar
                    invoked = true
                    val controller = repository as ChatSyncController
                    // A null name skips the length check and reaches ProfileSaveTask as null.
                    val trimmed = if (name != null) if1.I0(name).toString() else null
                    // A name has to be 1 to 40 characters long after trimming.
                    outcome = if (trimmed != null && (1 > trimmed.length || trimmed.length >= 41)) {
                        // An out-of-range name fails locally with a 400 M_INVALID_PARAM error, and
                        // no request is sent. For example, 41 characters gives 41 >= 41, and an
                        // empty string gives 1 > 0.
                        Failure(MatrixError(400, "M_INVALID_PARAM"))
                    } else {
                        controller.runRequest(true, ProfileSaveTask(controller, trimmed, avatar, null), this)
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // A ResultError closes the screen. A Failure other than a NetworkError, seen only
                // while the activity is not finishing, redraws the current state with both flags
                // false and shows the failed snackbar.
                when (val response = outcome as RequestResult) {
                    is ResultError -> activity.finish()
                    is Failure -> if (response.error !is NetworkError && !activity.isFinishing) {
                        ProfileActivity.renderState(activity, activity.currentState(), false, false, 2)
                        val snackbar = activity.snackbar
                        val string = activity.getString(R.string.common_snackbar_failed)
                        NewMessagesOverlay.show(snackbar, string, null, null, 14)
                    }
                }
                return do1.a
            }
            4 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                kj0.P(result)
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    // Label 4 hands owner's EventSource and argument's EventSink to
                    // SuspendBlock.relay and returns do1.a once the relay finishes.
                    val source = owner as EventSource
                    val sink = argument as EventSink
                    invoked = true
                    if (SuspendBlock.relay(source, sink, this) === suspended) {
                        return suspended
                    }
                }
                return do1.a
            }
            5 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                var outcome = result
                val started = invoked
                if (started) {
                    if (started) {
                        kj0.P(result)
                    } else {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    // Label 5 returns the loader's result unchanged, both when load completes at
                    // once and when it resumes later.
                    kj0.P(result)
                    val loader = owner as Loader
                    val request = argument as LoadRequest
                    invoked = true
                    outcome = loader.load(request, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            6 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kj0.P(result)
                } else {
                    kj0.P(result)
                    // Label 6 runs a SuspendBlock in mode 5 over the database and the string array
                    // in argument, through the connection manager's f with false as the first
                    // argument.
                    val database = owner as MileDexDatabase_Impl
                    val connectionManager = database.d
                    val block = SuspendBlock(database, argument as Array<String>, null, 5)
                    invoked = true
                    if ((connectionManager.f as bt0).a(false, block, this) === suspended) {
                        return suspended
                    }
                }
                return do1.a
            }
            7 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                var outcome = result
                val started = invoked
                if (started) {
                    if (started) {
                        kj0.P(result)
                        return outcome
                    }
                    CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    kj0.P(result)
                    // Label 7 runs the h30 block only when owner's context has an entry for em1.d;
                    // otherwise it reports the missing element and returns null.
                    if ((owner as im).g().s(em1.d) != null) {
                        val block = argument as h30
                        invoked = true
                        outcome = block.i(this)
                        if (outcome === suspended) {
                            outcome = suspended
                        }
                        return outcome
                    }
                    CoroutineErrors.illegalState("Expected a TransactionElement in the CoroutineContext but none was found.")
                }
                return null
            }
            8 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                kj0.P(result)
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    val handler = owner as TimestampHandler
                    // Label 8 passes the c field of the s31 in argument to the handler.
                    val timestamp = (argument as s31).c
                    invoked = true
                    if (handler.handle(timestamp, this) === suspended) {
                        return suspended
                    }
                }
                return do1.a
            }
            9 -> {
                val stateFlow = (owner as AppContext).connectionState
                val suspended = jm.COROUTINE_SUSPENDED
                kj0.P(result)
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    } else {
                        CoroutineErrors.unexpectedResume()
                    }
                } else {
                    // Label 9 reads the current connection state and records in a q31 whether it
                    // is NONE. It then collects the state flow into a CallSignal that gets that
                    // flag, the starting state and the tj from argument.
                    val state = stateFlow.c.h() as ConnectionState
                    val isNone = q31()
                    isNone.c = state == ConnectionState.NONE
                    val signal = CallSignal(isNone, state, argument as tj, 3)
                    invoked = true
                    stateFlow.f(signal, this)
                    return suspended
                }
                return null
            }
            10 -> {
                val scope = owner as im
                val suspended = jm.COROUTINE_SUSPENDED
                kj0.P(result)
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    // Label 10 waits 10000 ms on the app context's delay scheduler and then drops
                    // the pending jobs.
                    val scheduler = (argument as AppContext).delayScheduler
                    // The scope is stored back in owner before suspending, so it can still be read
                    // from owner on resume.
                    owner = scope
                    invoked = true
                    if (DelayScheduler.delay(scheduler, 10000L, this) === suspended) {
                        return suspended
                    }
                }
                val context = argument as AppContext
                // Only the scheduler that is still active may drop the pending jobs.
                val jobs: List<*> = synchronized(context.lock) {
                    // If another scheduler has taken over, aw.c is iterated instead and both maps
                    // stay untouched.
                    if (context.activeScheduler !== scope.g().s(DelayScheduler.KEY)) {
                        aw.c
                    } else {
                        context.activeScheduler = null
                        // pending is built from the map values before both maps are cleared, and
                        // its jobs are called only after the lock is released.
                        val pending = jj.A0(context.pendingJobs.values)
                        context.pendingJobs.clear()
                        context.pendingKeys.clear()
                        pending
                    }
                }
                // Each job receives c(null) outside the lock.
                for (job in jobs) {
                    (job as cd0).c(null)
                }
                return do1.a
            }
            11 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                var outcome = result
                val started = invoked
                if (started) {
                    if (started) {
                        kj0.P(result)
                    } else {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    kj0.P(result)
                    // Label 11 puts owner's entry into argument's store and returns whatever put
                    // returns, immediate or resumed.
                    val entry = owner as StoreEntry
                    val store = argument as EntryStore
                    invoked = true
                    outcome = store.put(entry, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            12 -> {
                val suspended = jm.COROUTINE_SUSPENDED
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kj0.P(result)
                } else {
                    kj0.P(result)
                    val store = owner as EntryStore
                    invoked = true
                    // Label 12 waits for the store's loadKeys and then returns do1.a.
                    if (store.loadKeys(this) === suspended) {
                        return suspended
                    }
                }
                return do1.a
            }
            else -> {
                // Label 13 reads owner before clearing it, so the value still reaches collector.j
                // while the task stops holding it during suspension.
                val value = owner
                val suspended = jm.COROUTINE_SUSPENDED
                val started = invoked
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kj0.P(result)
                } else {
                    kj0.P(result)
                    val collector = argument as t10
                    owner = null
                    invoked = true
                    if (collector.j(value, this) === suspended) {
                        return suspended
                    }
                }
                return do1.a
            }
        }
    }
}
