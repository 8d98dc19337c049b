/*
 * Suspend entry points for the group info screen. One feeds the controller's event cache into an
 * activity collector; the other reruns a block while the activity is started.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.MileDexApplication
import org.miledex.android.ui.GroupInfoActivity
// This file's names for the built classes.
import unnamed.GroupInfoCoroutine2 as ActivityStartedBlock
import unnamed.Session as ChatSyncController
import unnamed.SuspendActionHandler as ActivityFlowCollector

/**
 * Kind 3, which GroupInfoActivity starts in onStart and cancels in onStop, brings the members up to
 * date: one sync, then the group read again.
 */
class GroupInfoCoroutine2 (
    private val activity: GroupInfoActivity,
    private val model: ActionButton?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") caseIndex: Byte,
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: GroupInfoActivity, completion: Continuation<*>?, caseIndex: Byte) : this(activity, null, completion, caseIndex)

    override suspend fun invoke(scope: CoroutineScope) {
        val session = activity.getMileDexApplication().getSession()
        session.syncOnce()
        withContext(Dispatchers.IO) { session.reloadGroupInfo() }
    }

    suspend fun observeEvents() {
        val controller = activity.appComponent.cacheManager as ChatSyncController
        controller.eventCache.collect(ActivityFlowCollector(activity, model, 4))
    }

    suspend fun awaitStarted() {
        val block = ActivityStartedBlock(activity, model, null, 3)
        // Suspends until the activity is destroyed, cancelling the block on each stop and
        // relaunching it on each start.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}

private val GroupInfoActivity.appComponent get() = getMileDexApplication()
private val MileDexApplication.cacheManager get() = getSession()
private val ChatSyncController.eventCache get() = groupInfoState
