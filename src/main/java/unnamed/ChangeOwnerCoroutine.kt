/*
 * Runs the change owner screen's background work against the activity's session: listing
 * candidates before opening the invite screen, loading members, transferring ownership, and
 * following the active chat and account status. Each network result is read as Success or Failure.
 * Failures show a snackbar on the activity's root view unless the error is the unauthorized
 * instance or the activity is finishing. ChangeOwnerCoroutine picks one of these jobs by its kind
 * byte, and the lifecycle job runs both followers only while the screen is at least started.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.ChangeOwnerActivity
import org.miledex.android.ui.InviteMembersActivity
import kotlin.coroutines.Continuation
import unnamed.ChangeOwnerCallback as ChangeOwnerCollector

suspend fun changeOwnerCandidatesCoroutine(activity: ChangeOwnerActivity) {
    val session = activity.getSession()
    val result = session.listCandidates(activity.chatId)
    // The button is enabled again before the result is checked, so it is usable after both success
    // and failure.
    activity.inviteButton.setButtonEnabled(true)
    if (result is Success) {
        // No activity is started from one that is finishing; the chat id travels under the
        // "chat_id" extra.
        if (!activity.isFinishing) {
            val intent = Intent(activity, InviteMembersActivity::class.java)
                .putExtra("chat_id", activity.chatId)
            activity.startActivity(intent)
        }
        return
    }
    if (result is Failure) {
        // Unauthorized failures stay silent here, as does any failure once the activity is
        // finishing.
        if (result.error === UnauthorizedError.INSTANCE || activity.isFinishing) return
        val snackbar = activity.rootView
        val message = activity.getString(R.string.common_snackbar_failed)
        snackbar.show(message)
        return
    }
    // Reached only when the result is neither Success nor Failure.
    throw NoWhenBranchMatchedException()
}

suspend fun changeOwnerLoadCoroutine(activity: ChangeOwnerActivity) {
    val session = activity.getSession()
    val chatId = activity.chatId
    val result = withContext(Dispatchers.IO) {
        session.loadMembers(chatId)
    }
    // A failed load hides the spinner, picker and empty view so only the snackbar remains, and its
    // try-again action calls loadCandidates to start over; a successful result changes no views
    // here.
    if (result is Failure && result.error !== UnauthorizedError.INSTANCE && !activity.isFinishing) {
        activity.spinner.visibility = View.GONE
        activity.picker.visibility = View.GONE
        activity.emptyView.visibility = View.GONE
        val snackbar = activity.rootView
        val message = activity.getString(R.string.common_snackbar_failed)
        snackbar.show(
            message, activity.getString(R.string.common_try_again)) { activity.loadCandidates() }
    }
}

suspend fun changeOwnerSubmitCoroutine(activity: ChangeOwnerActivity) {
    val session = activity.getSession()
    val chatId = activity.chatId
    val result = withContext(Dispatchers.IO) {
        session.transferOwnership(chatId)
    }
    // The dialog is dismissed whatever the result, and the field is nulled so it no longer holds
    // the dismissed dialog.
    activity.dialog?.dismiss()
    activity.dialog = null

    if (result is Success) {
        activity.finish()
        return
    }
    if (result is Failure) {
        if (result.error === UnauthorizedError.INSTANCE || activity.isFinishing) return
        val snackbar = activity.rootView
        val message = activity.getString(R.string.common_snackbar_failed)
        snackbar.show(message)
        return
    }
    throw NoWhenBranchMatchedException()
}

suspend fun changeOwnerObserveCoroutine(activity: ChangeOwnerActivity) {
    val updates = activity.getSession().activeChat
    // collect keeps running while the flow emits, handing each value to ChangeOwnerCallback built
    // with kind 0; the account status follower below uses kind 1.
    updates.collect(ChangeOwnerCollector(activity, 0))
}

suspend fun changeOwnerWaitCoroutine(activity: ChangeOwnerActivity) {
    val updates = activity.getSession().accountStatus
    updates.collect(ChangeOwnerCollector(activity, 1))
}

suspend fun changeOwnerLifecycleCoroutine(activity: ChangeOwnerActivity) {
    // repeatOnLifecycle cancels both collectors when the activity drops below STARTED and
    // relaunches them when it is started again, so no updates are handled while it is stopped.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { changeOwnerObserveCoroutine(activity) }; launch { changeOwnerWaitCoroutine(activity) }
    }
}

/**
 * The change owner screen's jobs, launched on its lifecycle scope; the kind picks one: 0 the
 * invite start, 1 the load, 2 the hand-over, 3 the state followed, 4 the account followed, 5 both
 * followed while started.
 */
class ChangeOwnerCoroutine(
    @JvmField val activity: ChangeOwnerActivity,
    completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind outside 0 to 4, such as 5 or a negative byte like -1, falls to the lifecycle
        // job.
        when (kind.toInt()) {
            0 -> changeOwnerCandidatesCoroutine(activity)
            1 -> changeOwnerLoadCoroutine(activity)
            2 -> changeOwnerSubmitCoroutine(activity)
            3 -> changeOwnerObserveCoroutine(activity)
            4 -> changeOwnerWaitCoroutine(activity)
            else -> changeOwnerLifecycleCoroutine(activity)
        }
    }
}
