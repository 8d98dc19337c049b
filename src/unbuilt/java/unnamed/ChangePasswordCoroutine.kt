/*
 * Collects the view model's user id flow into a collector that holds the given profile, repeated
 * by a lifecycle helper while the activity is started.
 */
package unnamed

import org.miledex.android.ui.ChangePasswordActivity

internal suspend fun ChangePasswordActivity.observeUserId(field: UserProfile2) {
    getViewModel().userIdFlow.upstream.collect(UserIdCollector(field, this, 1))
}

internal suspend fun ChangePasswordActivity.startObservingUserId(field: UserProfile2) {
    CoroutineHelpers.repeatOnLifecycle(
        owner = this,
        state = LifecycleState.STARTED,
        block = ChangePasswordObserver(this, field, null, 0)
    )
}
