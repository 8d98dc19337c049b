// Parked part of MediaUploadTask: the cases whose classes are not in the build yet (2 and 4, the
// chat screen's delete and leave, need screen members the built screens do not have; 6 needs
// Session.releaseMedia; 11 needs MediaSyncManager). The other cases
// stand in src/main/java/unnamed/MediaUploadTask.kt; paste these back into its when (and the
// imports and constructor into the class) when their classes compile.
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.miledex.android.ui.ChatActivity
    /**
     * Case 11 falls through to the else branch, so this builds a job-cleanup task with no host.
     */
    constructor(sync: MediaSyncManager, chatId: String) : this(11, chatId, sync)
        2.toByte() -> runChatDelete(host as ChatActivity, firstArg as String, secondArg as String)
        4.toByte() -> runChatLeave(host as ChatActivity, firstArg as ChatEntry, secondArg as DialogHolder)
        6.toByte() -> runRelease(firstArg as Session, secondArg as MediaRef, param as PreparedAvatarPhoto)
        else -> runJobCleanup(param as CoroutineScope, firstArg as String, secondArg as MediaSyncManager)
    private suspend fun runChatDelete(activity: ChatActivity, itemId: String, payload: String) {
        val session = activity.viewModel.session
        val deleted = session.deleteChat(activity.chatId, itemId, payload)
        if (!activity.isFinishing && !activity.isDestroyed &&
            deleted is Failure && deleted.error !is CancelledError
        ) {
            activity.snackbarHost.show(activity.getString(R.string.common_snackbar_failed))
        }
    }

    private suspend fun runChatLeave(activity: ChatActivity, chat: ChatEntry, holder: DialogHolder) {
        val session = activity.viewModel.session
        val left = session.leaveChat(activity.chatId, chat.id)

        when {
            activity.isFinishing -> Unit
            activity.isDestroyed -> Unit
            else -> {
                val dialog = holder.dialog
                // Dismisses only the dialog the activity still tracks, so a newer dialog stays
                // open.
                if (activity.actionDialog === dialog && dialog.isShowing) {
                    holder.dialog.dismiss()
                }
                if (left is Failure && left.error !is CancelledError) {
                    activity.snackbarHost.show(activity.getString(R.string.common_snackbar_failed))
                }
            }
        }
    }

    private suspend fun runRelease(session: Session, ref: MediaRef, photo: PreparedAvatarPhoto): Any? =
        session.releaseMedia(ref, photo)

    private suspend fun runJobCleanup(scope: CoroutineScope, chatId: String, sync: MediaSyncManager) {
        try {
            sync.processUpload(chatId)
        } finally {
            synchronized(sync.lock) {
                // Only the job that is still registered for this id clears its own entries.
                if (sync.jobs[chatId] === scope.coroutineContext[Job]) {
                    sync.jobs.remove(chatId)
                    sync.pendingIds.remove(chatId)
                    // When no upload jobs remain, the shared job is cancelled and cleared so that
                    // it cannot outlive the work it served.
                    if (sync.jobs.isEmpty()) {
                        sync.currentJob?.cancel()
                        sync.currentJob = null
                    }
                }
            }
        }
    }
