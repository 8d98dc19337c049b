/*
 * Runs one of eight coroutine bodies for InviteMembersActivity, picked by caseIndex, and each one
 * reads the activity's view model as a ChatSyncController. Cases 0, 1 and the default branch call
 * the controller and show the shared failure snackbar for any error other than NetworkError. Cases
 * 2 to 5 each collect one controller flow into an InviteMembersFlowCollector with its own index.
 * Case 6 restarts ScopedTask index 7 whenever the activity reaches STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.InviteMembersActivity

// Coroutine bodies used by InviteMembersActivity; caseIndex selects which one runs.
class InviteMembersFlow(
    private val activity: InviteMembersActivity,
    private val caseIndex: Byte,
) {
    suspend fun invokeSuspend() {
        val a = activity
        // Any caseIndex outside 0 to 6 falls into the else branch, so 7 and 42 both reload
        // invites.
        when (caseIndex.toInt()) {
            0 -> {
                val controller = a.viewModel() as ChatSyncController
                // The task runs on the IO dispatcher, and the code below resumes on the caller's
                // context before it touches the snackbar.
                val result = withContext(Dispatchers.IO, PendingInvitesTask(controller))
                // A NetworkError shows no snackbar here, and neither does a finishing activity, so
                // a closing screen is left alone.
                if (result is ResultError && result.error !is NetworkError && !a.isFinishing) {
                    a.snackbar.show(a.getString(R.string.common_snackbar_failed))
                }
            }
            1 -> {
                val controller = a.viewModel() as ChatSyncController
                val result = withContext(Dispatchers.IO, InviteTask(controller))
                if (!a.isFinishing) {
                    when (result) {
                        is ResultSuccess -> {
                            // A success carries a Boolean: true means the invite went through, and
                            // false is reported the same way as a failure.
                            if (result.value as Boolean) {
                                a.onInviteSent()
                            } else {
                                a.snackbar.show(a.getString(R.string.common_snackbar_failed))
                            }
                        }
                        is ResultError -> {
                            if (result.error !is NetworkError && !a.isFinishing) {
                                a.snackbar.show(a.getString(R.string.common_snackbar_failed))
                            }
                        }
                    }
                }
            }
            // collect suspends until the flow completes or this coroutine is cancelled, so nothing
            // after it runs while the flow is active.
            2 -> {
                (a.viewModel() as ChatSyncController).connectedFlow
                    .collect(InviteMembersFlowCollector(a, 0))
            }
            3 -> {
                (a.viewModel() as ChatSyncController).sessionStateFlow
                    .collect(InviteMembersFlowCollector(a, 1))
            }
            4 -> {
                (a.viewModel() as ChatSyncController).groupFlow
                    .collect(InviteMembersFlowCollector(a, 2))
            }
            5 -> {
                (a.viewModel() as ChatSyncController).membersFlow
                    .collect(InviteMembersFlowCollector(a, 3))
            }
            6 -> {
                // repeatOnLifecycle starts ScopedTask(a, 7) each time the activity reaches STARTED
                // and cancels it when the activity drops below that state.
                a.repeatOnLifecycle(Lifecycle.State.STARTED, ScopedTask(a, 7))
            }
            else -> {
                // There is no withContext here, so reloadInvites runs on whatever dispatcher
                // invoked this body.
                val result = (a.viewModel() as ChatSyncController).reloadInvites()
                if (result is ResultError && result.error !is NetworkError && !a.isFinishing) {
                    a.snackbar.show(a.getString(R.string.common_snackbar_failed))
                }
            }
        }
    }
}
