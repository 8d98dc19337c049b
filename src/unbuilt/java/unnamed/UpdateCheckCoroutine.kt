/*
 * Collects the sync controller's connectivity flow into an update-check collector, restarted
 * whenever the activity reaches the resumed state.
 */
package unnamed

import org.miledex.android.ui.UpdateActivity

internal suspend fun updateCheck(activity: UpdateActivity) {
    activity.syncController().connectivity.upstream.collect(UpdateCheckCollector(activity, 2))
}

internal suspend fun runUpdateCheckWhileResumed(activity: UpdateActivity) {
    CoroutineHelpers.repeatOnLifecycle(activity, LifecycleState.RESUMED) {
        updateCheck(activity)
    }
}
