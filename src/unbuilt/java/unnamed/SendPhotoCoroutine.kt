/*
 * Collects the controller's active state into a photo status collector while the activity is
 * started; the given AppComponent is cast to ChatSyncController.
 */
package unnamed

import org.miledex.android.ui.SendPhotoActivity

internal suspend fun SendPhotoActivity.observeUploadStatus(activity: AppComponent) {
    (activity as ChatSyncController).activeState.upstream.collect(PhotoStatusCollector(this, 8))
}

internal suspend fun SendPhotoActivity.startObservingUploadStatus(activity: AppComponent) {
    CoroutineHelpers.repeatOnLifecycle(
        owner = this,
        state = LifecycleState.STARTED,
        block = { observeUploadStatus(activity) }
    )
}
