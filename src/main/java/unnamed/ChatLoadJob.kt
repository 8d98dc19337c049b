package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.miledex.android.ui.ChatActivity

/**
 * The chat screen's observers: the call bar follows the app's call and the chats with a running
 * call (asked of the call service when the screen opens and whenever the app's call changes), which
 * set callRunning. The open chat's summary goes to ChatAttachmentHandler kind 1, and startChat
 * collects the Session's other flows, one job each.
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
        for (which in 0..5) scope.launch { startChat(session, activity, which) }
        chatFlow.collect(ChatAttachmentHandler(activity, 1))
    }
}
