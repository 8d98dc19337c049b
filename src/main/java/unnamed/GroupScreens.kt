package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.GroupInfoActivity

// The group screens' coroutines: group info's refresh and actions (GroupInfoCoroutine3 follows its
// state while started).

/** onStart: one sync brings the members up to date; the group is read again after it. */
fun GroupInfoActivity.launchGroupInfoRefresh(): Job = lifecycleScope.launch {
    val session = getMileDexApplication().getSession()
    session.syncOnce()
    withContext(Dispatchers.IO) { session.reloadGroupInfo() }
}

private fun GroupInfoActivity.showFailure(result: Result) {
    if (result is Failure && result.error !== UnauthorizedError.INSTANCE && !isFinishing) {
        snackbar.show(getString(R.string.common_snackbar_failed))
    }
}

/** GI2: one member action; its snackbar tells what was done. */
fun GroupInfoActivity.launchMemberAction(member: GroupInfoMember, action: MembershipAction): Job = lifecycleScope.launch {
    val result = getMileDexApplication().getSession().changeMember(chatId, member.person.id, action)
    if (result is ResultError && !isFinishing) {
        val name = member.person.name ?: member.person.display
        snackbar.show(
            when (action) {
                MembershipAction.MAKE_ADMIN -> getString(R.string.person_made_admin_snackbar, name)
                MembershipAction.REMOVE_ADMIN -> getString(R.string.person_removed_admin_snackbar, name)
                MembershipAction.REMOVE_FROM_GROUP -> getString(R.string.person_removed_snackbar, name)
            }
        )
    } else {
        showFailure(result)
    }
}

/** GI4. */
fun GroupInfoActivity.launchCancelInvitation(person: FoundUser): Job = lifecycleScope.launch {
    showFailure(getMileDexApplication().getSession().cancelInvitation(chatId, person.userId))
}

/** GI7: leaves; success closes the screen, a failure shows the snackbar. */
fun GroupInfoActivity.launchLeaveGroup(): Job = lifecycleScope.launch {
    val result = getMileDexApplication().getSession().leaveGroup(chatId)
    if (result is ResultError) {
        chatLeft = true
        finish()
    } else if (!isFinishing) {
        leaveDialog?.dismiss()
        showFailure(result)
    }
}
