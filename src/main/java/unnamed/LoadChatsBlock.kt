package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.miledex.android.ui.ChatsActivity

/**
 * The chats screen's observers, while the screen is started: the account status, profile, chat
 * list, "New group" flag, connectivity and call each go to their ChatsActivityObserver kind (as
 * the first commit's ChatsFlowCollector collects them); the update offer goes to the update strip
 * and the chats with a running call re-render the list.
 */
class LoadChatsBlock(
    val activity: ChatsActivity,
    val session: Session,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { session.accountStatus.collect(ChatsActivityObserver(activity, 0)) }
            launch { session.profileState.collect(ChatsActivityObserver(activity, 1)) }
            launch { session.roomListState.collect(ChatsActivityObserver(activity, 2)) }
            launch { session.hasOrganizerGroupState.collect(ChatsActivityObserver(activity, 3)) }
            launch { session.connectivity.collect(ChatsActivityObserver(activity, 4)) }
            launch { session.callState.collect(ChatsActivityObserver(activity, 5)) }
            launch { session.updateState.collect(ActivityRenderAdapter(activity, 1)) }
            launch { session.activeCallChatIds.collect { activity.renderState(session.roomListState.value) } }
        }
    }
}
