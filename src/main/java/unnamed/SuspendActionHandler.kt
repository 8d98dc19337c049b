/*
 * Applies each flow value to a screen, with the type byte choosing the behaviour and first and
 * second cast to that kind's screen and helper. Kind 4 keeps the group info screen in step with
 * the group state, kind 5 passes a matching profile to the settings screen, and other kinds throw.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import org.miledex.android.ui.GroupInfoActivity
import org.miledex.android.ui.SettingsActivity

class SuspendActionHandler(val first: Any?, val second: Any?, val type: Byte) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type.toInt()) {
            4 -> {
                val chat = value as GroupInfoState?
                val cb = second as ActionButton
                val activity = first as GroupInfoActivity
                // Null values and values for other chats are ignored, and a state saying the user
                // is no longer joined closes the screen.
                if (chat != null && chat.chatId == activity.chatId) {
                    if (!chat.isJoined) {
                        activity.finish()
                    } else {
                        val adapter = activity.adapter
                        val invites = chat.invitations

                        // The row list is rebuilt and fully redrawn only when the state differs
                        // from the one last shown. The edit button and the leave dialog are still
                        // refreshed on every matching value.
                        if (adapter.groupInfo != chat) {
                            adapter.groupInfo = chat
                            adapter.items = buildList {
                                add(GroupInfoAdapter2.HEADER)
                                if (chat.mayInvite) add(GroupInfoAdapter2.INVITE)
                                addAll(invites)
                                addAll(chat.members)
                                if (chat.mayLeave) add(GroupInfoAdapter2.LEAVE)
                            }
                            adapter.notifyDataSetChanged()
                        }
                        cb.visibility = if (chat.mayEditName || chat.mayEditDescription || chat.mayEditPhoto) View.VISIBLE else View.GONE
                        cb.setButtonEnabled(!chat.hasPendingState())
                    }
                    activity.leaveDialog?.setMessage(null, chat.isLeaving)
                }
            }
            5 -> {
                // Only the signed-in account's own profile is shown.
                val p = value as ProfileState?
                if (p?.userId == (first as AccountInfo).userId) {
                    (second as SettingsActivity).showProfile(p)
                }
            }
            else -> throw IllegalStateException("kind $type is not in the build yet")
        }
    }
}
