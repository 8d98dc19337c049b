/*
 * Suspend helpers for the group info screen that call the chat sync repository to leave or clear a
 * chat, prepare invites, and observe connectivity. Each checks the result type and then navigates,
 * finishes, reopens the leave dialog, or shows a generic failure snackbar, but skips UI work once
 * the activity is finishing.
 */
package unnamed

import android.content.Intent
import org.miledex.android.R
import org.miledex.android.ui.GroupInfoActivity
import org.miledex.android.ui.InviteMembersActivity

suspend fun leaveGroupChat(activity: GroupInfoActivity) {
    // Puts the leave dialog into its loading state while the request runs; the failure branch
    // resets it before dismissing.
    activity.leaveDialog?.run { setLoading(null, true) }
    val chatId = activity.chatId
    val result =
        (activity.appComponent().repository() as ChatSyncController).leaveChat(chatId)
    if (result is ResultSuccess) {
        activity.finish()
    } else if (!activity.isFinishing) {
        activity.leaveDialog?.run { setLoading(null, false) }
        activity.leaveDialog?.dismiss()
        // On failure, reads the stored chat state so that a leave needing a new owner reopens the
        // dialog with that state instead of showing the snackbar.
        val chatState =
            (activity.appComponent().repository() as ChatSyncController).state.store.current()
        val chatId2 = chatState?.chatId
        val chatId = activity.chatId
        if (chatId2 == chatId && chatState!!.needsNewOwnerToLeave) {
            activity.showLeaveDialog(chatState)
        } else {
            val snackbar = activity.snackbar
            snackbar.show(activity.getString(R.string.common_snackbar_failed))
        }
    }
}

suspend fun openInviteMembers(activity: GroupInfoActivity) {
    val result =
        (activity.appComponent().repository() as ChatSyncController).prepareInvite(activity.chatId)
    when (result) {
        is ResultSuccess -> if (!activity.isFinishing) {
            // Sets navigated before starting the invite activity, which receives the chat id under
            // the chat_id extra.
            activity.navigated = true
            val intent = Intent(activity, InviteMembersActivity::class.java).putExtra(
                "chat_id",
                activity.chatId
            )
            activity.startActivity(intent)
        }
        is ResultError -> if (result.error !is NetworkError && !activity.isFinishing) {
            val snackbar = activity.snackbar
            snackbar.show(activity.getString(R.string.common_snackbar_failed))
        }
    }
}

/**
 * Collects the connected flow for as long as the calling coroutine lives, passing each value to an
 * ActionCallback built with the activity and 5.
 */
suspend fun observeConnected(activity: GroupInfoActivity) {
    (activity.appComponent().repository() as ChatSyncController).connectedFlow.upstream.collect(
        ActionCallback(activity, 5)
    )
}

suspend fun clearChat(activity: GroupInfoActivity) {
    val chatId = activity.chatId
    val result =
        (activity.appComponent().repository() as ChatSyncController).clearChat(chatId)
    // Success and network errors are silent; only other errors show the snackbar.
    if (result is ResultError && result.error !is NetworkError) {
        if (activity.isFinishing) return
        val snackbar = activity.snackbar
        snackbar.show(activity.getString(R.string.common_snackbar_failed))
    }
}
