package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.miledex.android.R
import org.miledex.android.ui.GroupInfoActivity

// The group screens' coroutines: group info's invitation cancel and leave (GroupInfoCoroutine3 follows
// its state while started, GroupInfoCoroutine2 refreshes it, GroupActionContinuation runs a member action).

private fun GroupInfoActivity.showFailure(result: Result) {
    if (result is Failure && result.error !== UnauthorizedError.INSTANCE && !isFinishing) {
        snackbar.show(getString(R.string.common_snackbar_failed))
    }
}

/** GI4. */
fun GroupInfoActivity.launchCancelInvitation(person: FoundUser): Job = lifecycleScope.launch {
    showFailure(getMileDexApplication().getSession().cancelInvitation(chatId, person.userId))
}

/** GI7: leaves; success closes the screen, a failure shows the snackbar. */
fun GroupInfoActivity.launchLeaveGroup(): Job = lifecycleScope.launch {
    val result = getMileDexApplication().getSession().leaveGroup(chatId)
    if (result is Success) {
        chatLeft = true
        finish()
    } else if (!isFinishing) {
        leaveDialog?.dismiss()
        showFailure(result)
    }
}
