// Parked part of AsyncTaskRunner: the functions whose classes are not in the build yet.
// saveUsageSnapshot is built, in src/main/java/unnamed/UpdateManager.kt beside its caller, and
// unlockLoginForm in src/main/java/unnamed/ActivityActionContinuation.kt, and joinNewChat in
// NewChatSuspend.kt, and updateProfileName, refreshStorageUsage and saveUsageFile in AsyncTaskRunnerBuilt.kt; these come into the build when their classes compile.
package unnamed

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.miledex.android.R
import org.miledex.android.engine.storage.MileDexDatabase_Impl
import org.miledex.android.ui.ChatActivity
import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.DataAndStorageActivity
import org.miledex.android.ui.GroupInfoActivity
import org.miledex.android.ui.LogInActivity
import org.miledex.android.ui.NewChatActivity
import org.miledex.android.ui.PhotoViewerActivity
import org.miledex.android.ui.ProfileActivity
import java.io.FileOutputStream
import java.io.IOException

/**
 * Suspend extension functions that run one session, sync or database operation and then update the
 * caller's screen or state. The screen functions share one path: they fetch the session, await the
 * call, and return if the activity is finishing or destroyed. They then dismiss the dialog that
 * started the call if it is still the current one, and either finish or show a failure snackbar
 * unless the error is a cancellation. The connection watchers collect a connection-state flow
 * without end and react once to each recovery from NONE. The idle-stop functions wait on an idle
 * timer, then, under a lock, stop work only when the caller's scope Job owns it.
 */
private val COMMON_SNACKBAR_FAILED = R.string.common_snackbar_failed

/**
 * StateFlow.collect never completes, so this returns only by throwing, usually when the calling
 * coroutine is cancelled.
 */
suspend fun ChatActivity.observeChatState(state: StateFlow<ChatState>): Nothing =
    state.collect { onChatStateChanged(it) }

suspend fun ChatActivity.checkChatDialog(dialog: LoadingDialog) {
    val session = session().get()
    val result = session.leave(chatId)

    // This check comes after the suspending call because the screen may have closed while it ran;
    // no dialog, finish or snackbar work happens then.
    if (isFinishing || isDestroyed) return

    // The identity check leaves alone a dialog that replaced this one in deleteChatDialog while
    // the call was running.
    if (deleteChatDialog === dialog && dialog.isShowing) {
        dialog.dismiss()
    }

    when (result) {
        is ResultSuccess -> {
            isLeaving = true
            finish()
        }
        is Failure -> if (result.error !is CancelledError) {
            snackbarHost.show(getString(COMMON_SNACKBAR_FAILED))
        }
    }
}

suspend fun ChatsActivity.deleteChatFromList(item: ChatSummary) {
    val session = session().get()
    val result = session.deleteChat(item.id)
    // The id is removed from pendingIds before the lifecycle check, so it is cleared even when the
    // screen is closing.
    pendingIds.remove(item.id)
    if (isFinishing || isDestroyed) return
    if (result is Failure) {
        // On failure the id also leaves decliningIds before the list is re-rendered from the
        // current chatsState.
        decliningIds.remove(item.id)
        renderState(this.session().get().chatsState.value)
        if (result.error !is CancelledError) {
            snackbarHost.show(getString(COMMON_SNACKBAR_FAILED))
        }
    } else {
        renderState(this.session().get().chatsState.value)
    }
}

// Gives the tasks two seconds to deliver their results.
suspend fun <T> awaitResults(results: ArrayList<T>, tasks: List<Deferred<T>>) =
    withTimeoutOrNull(2000L) {
        // Tasks are awaited in list order. If the timeout hits, results keeps only those added so
        // far and the call returns null. For example, with three tasks where the second takes
        // three seconds, results holds just the first.
        for (task in tasks) {
            results.add(task.await())
        }
    }

suspend fun Session.watchConnection(chatId: String): Nothing {
    // Starting as offline when the state is already NONE makes the first non-NONE emission trigger
    // a resync. For the sequence NONE, CONNECTED, NONE, CONNECTED there are two resyncs. Starting
    // from CONNECTED, nothing happens until a NONE has been seen.
    var wasOffline = connectionState.value == ConnectionState.NONE
    connectionState.collect { state ->
        if (state == ConnectionState.NONE) {
            wasOffline = true
        } else if (wasOffline) {
            wasOffline = false
            resync(chatId)
        }
    }
}

suspend fun Session.runLogoutJob(job: Job) = try {
    signOut(false, null, job)
    ResultSuccess(Unit)
} finally {
    // The finally block runs on success, exception or cancellation, so LOGOUT is always marked
    // finished; an exception from signOut still propagates afterwards.
    activeOperations.finish(SessionOperation.LOGOUT, null)
}

suspend fun Session.applySync(response: SyncResponse) {
    handleSync(null, response)
}

suspend fun <R> runWithRequest(block: suspend (RequestArgs) -> R, args: RequestArgs): R = block(args)

suspend fun Session.stopSyncWhenIdle(scope: CoroutineScope) {
    syncClient.idleTimer.await(10000L)
    // Only the scope that owns the current sync job may stop it.
    synchronized(syncLock) {
        // The check compares by reference. If another scope's sync started meanwhile, syncOwner
        // differs and the running job is kept.
        if (syncOwner === scope.coroutineContext[Job]) {
            syncJob?.cancel()
            syncJob = null
            syncOwner = null
        }
    }
}

suspend fun Session.applyChatDelta(delta: ChatDelta) {
    applyDelta(delta)
}

suspend fun GroupInfoActivity.loadChatsForGroup(actionId: String) {
    val session = session().get()
    val result = session.loadChat(chatId, actionId)
    if (result is Failure && result.error !is CancelledError) {
        if (!isFinishing) {
            snackbar.show(getString(COMMON_SNACKBAR_FAILED))
        }
    }
}

suspend fun GroupInfoActivity.openGroupChat(groupId: String) {
    val session = session().get()
    val result = session.joinGroup(groupId)
    when (result) {
        is ResultSuccess -> {
            // The success value is the chat id, passed to ChatActivity under the "chat_id" extra.
            val chatId = result.value
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("chat_id", chatId)
            startActivity(intent)
        }

        is Failure -> if (result.error !is CancelledError) {
            snackbar.show(getString(COMMON_SNACKBAR_FAILED))
        }
    }
}

suspend fun <R> runWithAction(block: suspend (ActionArgs) -> R, args: ActionArgs): R = block(args)

suspend fun PhotoViewerActivity.observeDownloads(session: Session): Nothing =
    session.downloads.collect { onDownloadsChanged(it) }

suspend fun PhotoViewerActivity.observePhotoState(state: StateFlow<PhotoState>): Nothing =
    state.collect { onPhotoStateChanged(it) }

suspend fun PhotoViewerActivity.deleteAndFinishPhoto(dialog: LoadingDialog) {
    val session = session().get()
    val result = session.deleteMessage(chatId, messageId)
    if (isFinishing || isDestroyed) return

    if (secondaryDialog === dialog && dialog.isShowing) {
        dialog.dismiss()
    }

    when (result) {
        is ResultSuccess -> finish()
        is Failure -> if (result.error !is CancelledError) {
            snackbarHost.show(getString(COMMON_SNACKBAR_FAILED))
        }
    }
}

suspend fun submitOutgoing(queue: OutgoingQueue, item: OutgoingItem) {
    enqueue(queue, item)
}

suspend fun RequestHandler.handleRequest(request: PendingRequest) = handle(request)

suspend fun CoroutineScope.runScoped(block: suspend CoroutineScope.() -> Unit) {
    block()
}

suspend fun MileDexDatabase_Impl.throttleMediaSync(tables: Array<String>) {
    connectionManager.store.resolve(false) { refreshTables(tables) }
}

suspend fun CoroutineScope.refreshChatsAfterTransaction(operation: DbOperation): Any? {
    // Outside a transaction context, error throws IllegalStateException and the operation never
    // runs.
    if (coroutineContext[TransactionElement] != null) {
        return operation.runInTransaction()
    }
    error("Expected a TransactionElement in the CoroutineContext but none was found.")
}

suspend fun MediaSyncManager.syncConnection(request: SyncRequest): Nothing {
    val initial = connectionState.value
    // This follows the same recovery rule as watchConnection, calling resume(request) once per
    // return from NONE.
    var wasOffline = initial == ConnectionState.NONE
    connectionState.collect { state ->
        if (state == ConnectionState.NONE) {
            wasOffline = true
        } else if (wasOffline) {
            wasOffline = false
            resume(request)
        }
    }
}

suspend fun MediaSyncManager.cancelAllJobs(scope: CoroutineScope) {
    // Gives the remaining jobs time to finish first.
    idleTimer.await(10000L)
    // Only the scope that owns the current job may cancel the jobs.
    val cancelled = synchronized(lock) {
        if (currentJob !== scope.coroutineContext[Job]) {
            emptyList<Job>()
        } else {
            // Once currentJob is cleared, a later call from the same scope finds no match and
            // cancels nothing.
            currentJob = null
            jobs.values.toList().also {
                jobs.clear()
                pendingIds.clear()
            }
        }
    }
    // The jobs are cancelled after the lock is released, on the copy taken while the maps were
    // cleared.
    for (job in cancelled) job.cancel()
}
