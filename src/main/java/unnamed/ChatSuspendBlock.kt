package unnamed

import kotlinx.coroutines.CoroutineScope
import org.miledex.android.ui.ChatActivity

/** The chat screen's background steps; kind 2 toggles the reaction key on a message. */
class ChatSuspendBlock(
    val activity: ChatActivity,
    val messageId: String,
    val key: String,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
    val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            2 -> activity.mileDexApplication.session.toggleReaction(activity.chatId, messageId, key)
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}
