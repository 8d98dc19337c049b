package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.miledex.android.ui.ChatActivity

/**
 * The chat screen's observers: each summary of the open chat that is not null is bound; the call
 * bar follows the app's call and the chats with a running call (asked of the call service when the
 * screen opens and whenever the app's call changes), which set callRunning.
 */
class ChatLoadJob(
    val activity: ChatActivity,
    val session: Session,
    val chatFlow: StateFlow<ChatSummary?>,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            session.callState.collect {
                activity.updateCallBar()
                session.refreshActiveCalls()
            }
        }
        scope.launch {
            session.activeCallChatIds.collect { ids ->
                activity.callRunning = ids.contains(activity.chatId)
                activity.updateCallBar()
            }
        }
        chatFlow.collect { summary -> if (summary != null) activity.bindChat(summary) }
    }
}
