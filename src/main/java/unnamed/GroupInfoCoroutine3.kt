package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.miledex.android.ui.GroupInfoActivity

/**
 * Any caseIndex other than 0 runs the handler each time the activity reaches STARTED, and cancels
 * it when it stops.
 * That handler is kind 2: it runs kind 0 (each state of the group drawn), closes the screen once
 * the account is no longer active, and reads the group again after each change to the rooms.
 */
suspend fun GroupInfoCoroutine3(activity: GroupInfoActivity, owner: ActionButton, caseIndex: Byte): Unit {
    if (caseIndex.toInt() == 2) {
        val session = activity.getMileDexApplication().getSession()
        coroutineScope {
            launch { GroupInfoCoroutine3(activity, owner, 0) }
            launch { session.accountStatus.collect { if (it != AccountStatus.ACTIVE) activity.finish() } }
            launch { session.roomsChanged.collect { withContext(Dispatchers.IO) { session.reloadGroupInfo() } } }
        }
        return
    }
    if (caseIndex.toInt() == 0) {
        val bus = activity.getMileDexApplication().getSession().groupInfoState
        val handler: SuspendActionHandler = SuspendActionHandler(activity, owner, 4)
        // Collecting the event stream never completes normally.
        bus.collect(handler)
    } else {
        val handler = GroupInfoCoroutine3(activity, owner, null, 2)
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, handler)
    }
}

/** The coroutine as GroupInfoActivity starts it: the activity, its Edit button, the completion and the kind. */
class GroupInfoCoroutine3(
    val activity: GroupInfoActivity,
    val owner: ActionButton,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val caseIndex: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = GroupInfoCoroutine3(activity, owner, caseIndex)
}
