package unnamed

import kotlinx.coroutines.CoroutineScope
import org.miledex.android.ui.ChatActivity

/** The chat screen's background steps; kind 2 toggles the reaction key on a message, kind 3
 * redacts a message. */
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
            // The confirmed delete: the event is redacted for everyone.
            3 -> activity.mileDexApplication.session.redactEvent(activity.chatId, messageId)
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}
