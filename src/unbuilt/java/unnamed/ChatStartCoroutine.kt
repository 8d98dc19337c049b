package unnamed

import org.miledex.android.ui.ChatActivity

// Collects one of the model's flows into the activity, chosen by [which].
suspend fun startChat(
    session: AppState,
    activity: ChatActivity,
    which: Int,
) {
    when (which) {
        0 -> session.chatState.collect(
            ChatAttachmentHandler(activity, 0),
        )
        1 -> session.viewState.collect(
            ChatAttachmentHandler(activity, 2),
        )
        2 -> session.chatUpdates.collect(
            ChatAttachmentHandler(activity, 3),
        )
        3 -> session.viewUpdates.collect(
            ChatAttachmentHandler(activity, 4),
        )
        4 -> session.inputState.collect(
            ChatAttachmentHandler(activity, 5),
        )
        else -> session.chatEvents.collect(
            ChatAttachmentHandler(activity, 6),
        )
    }
}
