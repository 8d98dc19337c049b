/*
 * Runs one of several suspend bodies against a ProfileActivity, chosen by kind. Kind 0 performs
 * one profile update and reacts to its result. Kinds 1 and 2 collect the view model's account and
 * profile flows. Any other kind ties kinds 1 and 2 to the activity's started lifecycle.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.miledex.android.R
import org.miledex.android.ui.ProfileActivity

/** Runs one of four coroutine bodies for [activity], selected by [kind]. */
class ProfileActivityCoroutine(
    val activity: ProfileActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> {
                val target = activity
                val appState = target.viewModel
                // Only a Success result makes the profile editable. Any other result offers a
                // retry that calls loadProfile.
                val outcome = appState.updateProfile(false) { StorageSyncCoroutine(appState, it) }
                if (outcome is Success) {
                    target.editable = true
                } else {
                    // A finishing activity skips the retry snackbar.
                    if (!target.isFinishing) {
                        val indicator = target.snackbar
                        val message = target.getString(R.string.common_snackbar_failed)
                        indicator.show(message, target.getString(R.string.common_try_again)) { target.loadProfile() }
                    }
                }
                // The views are redrawn after either outcome, as long as the activity is not
                // finishing.
                if (!target.isFinishing) {
                    ProfileActivity.updateViews(target, target.ownProfile, false, false, 6)
                }
            }
            // The account: another account (or none) closes the screen.
            1 -> activity.viewModel.accountFlow.collect { account ->
                if (account == null || account.userId != activity.session.userId) activity.finish()
            }
            // The profile: each change redraws the views.
            2 -> activity.viewModel.profileFlow.collect {
                ProfileActivity.updateViews(activity, activity.ownProfile, false, false, 6)
            }
            else -> {
                val first = activity
                // The block runs each time the activity reaches STARTED. Its children are
                // cancelled when the activity drops below STARTED, so both flows are collected
                // only while it is started.
                first.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Separate launches let both collectors run at once, because each collect
                    // suspends until its flow ends or is cancelled.
                    launch { ProfileActivityCoroutine(first, null, 1).invoke(this) }
                    launch { ProfileActivityCoroutine(first, null, 2).invoke(this) }
                }
            }
        }
    }
}
