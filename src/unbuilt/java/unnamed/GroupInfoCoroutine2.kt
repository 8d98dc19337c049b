/*
 * Suspend entry points for the group info screen. One feeds the controller's event cache into an
 * activity collector; the other reruns a block while the activity is started.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import org.miledex.android.ui.GroupInfoActivity

class GroupInfoCoroutine2 (
    private val activity: GroupInfoActivity,
    private val model: ActionButton,
) {

    suspend fun observeEvents() {
        val controller = activity.appComponent.cacheManager as ChatSyncController
        controller.eventCache.collect(ActivityFlowCollector(activity, model, 7))
    }

    suspend fun awaitStarted() {
        val block = ActivityStartedBlock(activity, model, null, 3)
        // Suspends until the activity is destroyed, cancelling the block on each stop and
        // relaunching it on each start.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}
