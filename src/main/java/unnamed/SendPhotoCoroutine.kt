/*
 * Collects the controller's account status into a photo status collector while the activity is
 * started.
 */
package unnamed

import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.repeatOnLifecycle
import org.miledex.android.ui.SendPhotoActivity
import unnamed.Session as AppComponent

internal suspend fun SendPhotoActivity.observeUploadStatus(activity: AppComponent) {
    activity.accountStatus.collect(PhotoStatusCollector(this, 8))
}

internal suspend fun SendPhotoActivity.startObservingUploadStatus(activity: AppComponent) {
    repeatOnLifecycle(
        state = LifecycleState.STARTED,
        block = { observeUploadStatus(activity) }
    )
}
