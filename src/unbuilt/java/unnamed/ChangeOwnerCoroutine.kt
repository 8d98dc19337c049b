package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.ChangeOwnerActivity
import org.miledex.android.ui.InviteMembersActivity

suspend fun changeOwnerCandidatesCoroutine(activity: ChangeOwnerActivity) {
    val session = activity.getSession()
    val result = session.listCandidates(activity.chatId)
    // The button is re-enabled before the result is checked, so it comes back after success and
    // failure alike.
    activity.inviteButton.setButtonEnabled(true)
    if (result is Success) {
        if (!activity.isFinishing) {
            val intent = Intent(activity, InviteMembersActivity::class.java)
                .putExtra("chat_id", activity.chatId)
            activity.startActivity(intent)
        }
        return
    }
    if (result is Failure) {
        // Cancellation or a finishing activity ends quietly with no snackbar.
        if (result.error is CancelledError || activity.isFinishing) return
        val snackbar = activity.snackbar
        val message = activity.getString(R.string.common_snackbar_failed)
        Snackbar.show(snackbar, message, null, null, 14)
        return
    }
    throw NoWhenBranchMatchedException()
}

suspend fun changeOwnerLoadCoroutine(activity: ChangeOwnerActivity) {
    val session = activity.getSession()
    val chatId = activity.chatId
    // Loading runs on the IO dispatcher. Handling the result resumes on the caller's context.
    val result = withContext(Dispatchers.IO) {
        session.loadMembers(chatId)
    }
    if (result is Failure && result.error !is CancelledError && !activity.isFinishing) {
        // On failure, the spinner, picker and empty views are all hidden, and the snackbar offers
        // a retry through loadCandidates.
        activity.spinner.visibility = View.GONE
        activity.picker.visibility = View.GONE
        activity.empty.visibility = View.GONE
        val snackbar = activity.snackbar
        val message = activity.getString(R.string.common_snackbar_failed)
        Snackbar.show(
            snackbar, message, activity.getString(R.string.common_try_again), activity::loadCandidates, 8
        )
    }
}

suspend fun changeOwnerSubmitCoroutine(activity: ChangeOwnerActivity) {
    val session = activity.getSession()
    val chatId = activity.chatId
    val result = withContext(Dispatchers.IO) {
        session.transferOwnership(chatId)
    }
    // The dialog is dismissed and cleared before the result is read, whatever the outcome.
    activity.dialog?.dismiss()
    activity.dialog = null

    if (result is Success) {
        activity.finish()
        return
    }
    if (result is Failure) {
        if (result.error is CancelledError || activity.isFinishing) return
        val snackbar = activity.snackbar
        val message = activity.getString(R.string.common_snackbar_failed)
        Snackbar.show(snackbar, message, null, null, 14)
        return
    }
    throw NoWhenBranchMatchedException()
}

suspend fun changeOwnerObserveCoroutine(activity: ChangeOwnerActivity) {
    val updates = activity.getSession().ownerUpdates
    updates.post(ChangeOwnerCollector(activity, 0))
}

suspend fun changeOwnerWaitCoroutine(activity: ChangeOwnerActivity) {
    val updates = activity.getSession().memberUpdates
    updates.post(ChangeOwnerCollector(activity, 1))
}

suspend fun changeOwnerLifecycleCoroutine(activity: ChangeOwnerActivity) {
    // The block runs again each time the activity reaches STARTED and is cancelled when it drops
    // below. The call suspends until the lifecycle is destroyed.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        activity.loadCandidates()
    }
}
