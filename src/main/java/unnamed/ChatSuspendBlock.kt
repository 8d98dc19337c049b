package unnamed

import kotlinx.coroutines.CoroutineScope
import org.miledex.android.R
import org.miledex.android.ui.ChatActivity

/** The chat screen's background steps; kind 2 toggles the reaction key on a message, kind 3
 * redacts a message, kind 4 deletes the chat. */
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
            4 -> deleteChat()
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }

    /**
     * The confirmed delete-chat (CH14, CH15): once the chat is deleted the screen closes; a failure
     * other than an ended session (which goes to log-in) shows on the snackbar.
     */
    private suspend fun deleteChat() {
        val result = activity.mileDexApplication.session.forgetRoom(activity.chatId)
        if (activity.isFinishing || activity.isDestroyed) return
        if (result is Success) {
            activity.finish()
        } else if (result is Failure && result.error !== UnauthorizedError.INSTANCE) {
            activity.newMessagesOverlay.show(activity.getString(R.string.common_snackbar_failed))
        }
    }
}
