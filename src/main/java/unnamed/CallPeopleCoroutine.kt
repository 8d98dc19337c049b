package unnamed

import kotlinx.coroutines.CoroutineScope
import org.miledex.android.call.CallPeopleActivity

/**
 * The call people screen's coroutines. Kind 0: reads the roster page from pageIndex on
 * (loadParticipants), then shows the list. Kind 1: finds userId's profile in the call's chat and
 * shows it in the member's row. Kind 2: closes the screen once the call is over.
 */
class CallPeopleCoroutine(
    @JvmField val activity: CallPeopleActivity,
    @JvmField val userId: String?,
    @JvmField val name: String?,
    @JvmField val pageIndex: Int,
    @JvmField val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val session = activity.mileDexApplication.session
        when (kind.toInt()) {
            0 -> {
                loadParticipants(activity, pageIndex)
                activity.refreshList()
            }
            1 -> {
                val id = userId ?: return
                activity.people[id] = session.fetchParticipant(activity.callId, id, name)
                activity.refreshList()
            }
            else -> session.callManager.state.collect { state ->
                if (state !is ActiveCallState && state !is ActiveGroupCall) activity.finish()
            }
        }
    }
}
