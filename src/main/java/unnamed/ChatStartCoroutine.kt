package unnamed

import org.miledex.android.ui.ChatActivity
// This file's name for the container.
import unnamed.Session as AppState

// Collects one of the model's flows into the activity, chosen by [which].
suspend fun startChat(
    session: AppState,
    activity: ChatActivity,
    which: Int,
) {
    when (which) {
        0 -> session.accountStatus.collect(
            ChatAttachmentHandler(activity, 0),
        )
        1 -> session.connectivity.collect(
            ChatAttachmentHandler(activity, 2),
        )
        2 -> session.chatUpdates.collect(
            ChatAttachmentHandler(activity, 3),
        )
        3 -> session.fileEvents.collect(
            ChatAttachmentHandler(activity, 4),
        )
        4 -> session.voiceFlow.collect(
            ChatAttachmentHandler(activity, 5),
        )
        else -> session.voiceErrorFlow.collect(
            ChatAttachmentHandler(activity, 6),
        )
    }
}
