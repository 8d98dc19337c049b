package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.miledex.android.R
import org.miledex.android.ui.EditGroupActivity
import unnamed.EditGroupAction as EditGroupObserver

internal suspend fun EditGroupActivity.editGroupSuspend() {
    // Both collectors stop when the activity leaves STARTED and start again when it returns.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { getViewModel().roomInfoFlow.collect(EditGroupObserver(this@editGroupSuspend, 0)) }
        launch { getViewModel().accountStatus.collect(EditGroupObserver(this@editGroupSuspend, 1)) }
    }
}

/**
 * The screen's collectors as its onCreate starts them (kind 2: editGroupSuspend above). Kinds 0
 * and 1, the two collectors one by one, are started only by ActivityActionCoroutine, which is not
 * in the build. The continuation is the callers' null.
 */
class EditGroupSuspend(
    private val activity: EditGroupActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = when (kind) {
        2.toByte() -> activity.editGroupSuspend()
        else -> throw IllegalStateException("kind $kind is not in the build yet")
    }
}

/**
 * "Save" (EG1; the save button, ViewClickAction kind 4): one save at a time, on the group the
 * screen edits, not while the picker prepares a photo. With the name shown, a blank name shows
 * the field's error and nothing is sent. Otherwise the first commit's groupActionEditChat sends the
 * trimmed name and description, and the picked photo where the group's photo may change, through
 * Session.editRoomInfo: a success closes the screen; a failure other than an ended session draws
 * the group again and shows the snackbar.
 */
fun EditGroupActivity.save() {
    if (chatState?.isActive == true || photoPicker.busy) return
    val chat = getChat() ?: return
    val name = nameField.text.trim()
    if (chat.showName && name.isEmpty()) {
        nameField.setError(getString(R.string.group_error_name_required))
        return
    }
    val description = descriptionField.text.trim()
    chatState = lifecycleScope.launch { groupActionEditChat(this@save, name, description, chat) }
    EditGroupActivity.refreshChat(this, chat)
}
