package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.InviteMembersActivity

internal class InviteMembersCoroutine(private val activity: InviteMembersActivity) {
    private fun reportFailure() {
        activity.snackbar.show(activity.getString(R.string.common_snackbar_failed))
    }

    suspend fun lookupUsername() {
        val invite = activity.session()
        val result = withContext(Dispatchers.IO, LookupUsernameBlock(invite, null))
        // Cancellation and a finishing activity are not reported; only other failures show the
        // snackbar.
        if (result is Failure && !(result.error is CancelledError || activity.isFinishing)) { reportFailure() }
    }

    suspend fun lookupAndClose() {
        val invite = activity.session()
        val result = withContext(Dispatchers.IO, LookupAndCloseBlock(invite, null))
        // Nothing is shown once the activity is finishing, whatever the result.
        if (!activity.isFinishing) {
            when (result) {
                is Failure -> { if (!(result.error is CancelledError || activity.isFinishing)) { reportFailure() }
                }

                is Success -> {
                    // A false result counts as a failure; only true closes the screen.
                    if (result.value as Boolean) activity.closeScreen()
                    else reportFailure()
                }
            }
        }
    }

    suspend fun observeChatEvents() { activity.session().chatEvents.collect(InviteMembersHandler(activity, 0)) }

    suspend fun observeMembers() { activity.session().members.collect(InviteMembersHandler(activity, 1)) }

    suspend fun observeInvites() { activity.session().invites.collect(InviteMembersHandler(activity, 2)) }

    suspend fun observeRooms() { activity.session().rooms.collect(InviteMembersHandler(activity, 3)) }

    suspend fun collectState() {
        // Runs the block each time the activity reaches STARTED and cancels it when it drops below
        // that state.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, ActivityLifecycleBlock(activity, null, 5))
    }

    suspend fun refreshSession() {
        val result = activity.session().refresh()
        if (result is Failure && !(result.error is CancelledError || activity.isFinishing)) { reportFailure() }
    }
}
