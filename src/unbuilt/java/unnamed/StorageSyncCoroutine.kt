// Parked part of StorageSyncCoroutine: the functions whose classes are not in the build yet.
// The profile load (StorageSyncCoroutine(session, credentials)) is built, in StorageSyncCoroutineBuilt.kt;
// these come into the build when their classes compile.
package unnamed

import android.database.SQLException
import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.DataAndStorageActivity

suspend fun StorageSyncCoroutine(activity: DataAndStorageActivity): Unit {
    val appState: AppState = activity.getViewModel()
    val outcome: Result = withContext(Dispatchers.IO + BackgroundTaskContext, StorageTaskBlock(appState, null, 0))
    val usage: Long = activity.getViewModel().getStorageUsage()
    // The busy flag and dialog are cleared whether the task succeeded or failed. Usage is read
    // after the IO task finishes.
    activity.isBusy = false
    val dialog: Dialog? = activity.dialog
    if (dialog != null) {
        dialog.dismiss()
    }
    activity.setStorageUsed(usage)
    if (outcome is Failure) {
        val bar: Snackbar = activity.snackbar
        bar.show(activity.getString(R.string.common_snackbar_failed))
    }
}

suspend fun StorageSyncCoroutine(job: Job?, session: AppState): Unit {
    // Reload runs only after any given job has finished.
    if (job != null) {
        job.join()
    }
    session.reload()
}

suspend fun StorageSyncCoroutine(repository: Repository, context: DirectChatManager): Set<*> {
    // Inside an open transaction, return empty rather than start another.
    if (repository.inTransaction()) {
        return emptySet<Any>()
    }
    try {
        val wrapper: CoroutineWrapper = CoroutineWrapper(context, null)
        val result: Any = repository.withTransaction(TransactionType.IMMEDIATE, wrapper)
        return result as Set<*>
    } catch (e: SQLException) {
        return emptySet<Any>()
    }
}
