package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import org.miledex.android.ui.GroupInfoActivity

/**
 * Any caseIndex other than 0 runs the handler each time the activity reaches STARTED, and cancels
 * it when it stops.
 */
suspend fun GroupInfoCoroutine3(activity: GroupInfoActivity, owner: ActionButton, caseIndex: Byte): Unit {
    if (caseIndex.toInt() == 0) {
        val bus: ServiceBus = activity.getMileDexApplication().getContainer().serviceBus
        val handler: SuspendActionHandler = SuspendActionHandler(activity, owner, 4)
        // Collecting the event stream never completes normally.
        bus.events.collect(handler)
    } else {
        val handler: StartedStateAction = StartedStateAction(activity, owner, null, 2)
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, handler)
    }
}
