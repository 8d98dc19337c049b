package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.miledex.android.ui.ChatActivity

/** The chat screen's observer: each summary of the open chat that is not null is bound. */
class ChatLoadJob(
    val activity: ChatActivity,
    val session: Session,
    val chatFlow: StateFlow<ChatSummary?>,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        chatFlow.collect { summary -> if (summary != null) activity.bindChat(summary) }
    }
}
