package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.DataAndStorageActivity

/**
 * The data and storage screen's background steps, by kind. Kind 3: while the screen is started,
 * this month's data use is counted again, then the data saver, the data use and the space used
 * follow their sources (the space used again after each finished download). Kind 2: Clear
 * downloads deletes the downloaded photos, voice messages and files, then the screen is no longer
 * busy and shows the space used; a failure shows on the snackbar.
 */
class DataAndStorageSuspend(
    val activity: DataAndStorageActivity,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
    val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            2 -> clearDownloads()
            3 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) { follow(this) }
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }

    private suspend fun follow(scope: CoroutineScope) {
        val session = activity.viewModel
        withContext(Dispatchers.IO) { session.dataUsage.refreshUsage() }
        scope.launch {
            (session.mediaCache?.mobileDataFlow ?: session.fallbackBus).collect(ActivityMethodRef(activity, 0))
        }
        scope.launch { session.dataUsage.usageStore.collect(ActivityMethodRef(activity, 1)) }
        scope.launch(block = AsyncTaskRunner(activity, null, 4))
        scope.launch { session.downloadEvents.collect { activity.refreshStorageUsage() } }
    }

    private suspend fun clearDownloads() {
        val session = activity.viewModel
        val result = withContext(Dispatchers.IO) { session.mediaCache?.deleteDownloadedMedia() }
        val size = session.storageUsage()
        // The screen is free again and shows the space used whether or not the clear failed.
        activity.isBusy = false
        activity.dialog?.dismiss()
        activity.setStorageUsed(size)
        if (result is Failure) {
            activity.snackbar.show(activity.getString(R.string.common_snackbar_failed))
        }
    }
}
