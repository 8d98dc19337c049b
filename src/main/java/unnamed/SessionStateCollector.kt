package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.miledex.android.ui.ChatsActivity

/**
 * What the chats screen runs while it is started (ChatsFlowCollector's default type hands it to
 * repeatOnLifecycle with kind 1): ChatsFlowCollector's types 0 to 5 (account status, profile, chat
 * list, "New group" flag, connectivity, update offer), each in its own coroutine; the call state
 * goes to ChatsActivityObserver's call kind, and the chats with a running call re-render the list.
 */
class SessionStateCollector(
    val state: Session,
    val activity: ChatsActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (type in 0..5) {
            scope.launch { ChatsFlowCollector(state, activity, type.toByte()).collect() }
        }
        scope.launch { state.callState.collect(ChatsActivityObserver(activity, 5)) }
        scope.launch { state.activeCallChatIds.collect { activity.renderState(state.roomListState.value) } }
    }
}
