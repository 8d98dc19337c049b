package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.miledex.android.ui.ChatActivity

/**
 * The chat screen's observers: the call bar follows the app's call and the chats with a running
 * call (asked of the call service when the screen opens and whenever the app's call changes), which
 * set callRunning. The rest is collected by ChatAttachmentHandler, one kind a flow: the account
 * status (0), the open chat's summary (1), the connectivity for the offline strip (2), a tapped
 * file (4), the voice recording bar (5) and a failed recording (6).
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
        scope.launch { session.accountStatus.collect(ChatAttachmentHandler(activity, 0)) }
        scope.launch { session.connectivity.collect(ChatAttachmentHandler(activity, 2)) }
        scope.launch { session.fileEvents.collect(ChatAttachmentHandler(activity, 4)) }
        scope.launch { session.voiceFlow.collect(ChatAttachmentHandler(activity, 5)) }
        scope.launch { session.voiceErrorFlow.collect(ChatAttachmentHandler(activity, 6)) }
        chatFlow.collect(ChatAttachmentHandler(activity, 1))
    }
}
