/*
 * Runs one of several suspend bodies as a single function object. The constructor captures a case
 * index, two arguments and an optional host, and invoke casts them to the types that case expects
 * before calling the matching private method. Cases 7 and 9 also take their last input from
 * invoke's parameter, and the others ignore it. Most bodies do their suspending work first and
 * touch the screen only if the activity is not finishing (and often not destroyed), so results
 * that arrive after the screen closes are dropped or handed back to the session. An index with no
 * branch throws IllegalStateException.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.size.Precision
import coil3.size.Scale
import coil3.target.ImageViewTarget
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.withContext
import java.io.File
import org.miledex.android.R
import org.miledex.android.ui.ChangePasswordActivity
import org.miledex.android.ui.ChatActivity
import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.PhotoViewerActivity
import org.miledex.android.ui.SendPhotoActivity
// The chat's and the photo viewer's state flows (cases 3 and 8) are what this file's callers call
// ScreenBinder; case 7's transfer is the media cache, and its MediaRef the stored session. A
// cancelled failure is the one that the session's end (or change) gives.
import unnamed.ChatLoadResult as ScreenBinder
import unnamed.UnauthorizedError as CancelledError
import unnamed.MediaCache as MediaTransfer
import unnamed.StoredSessionRecord as MediaRef
// Case 5's chat is the chat list's invitation.
import unnamed.ChatListItem as ChatSummary

/** Runs one of several coroutine bodies, chosen by [caseIndex], with the captured arguments. */
class MediaUploadTask(
    private val caseIndex: Byte,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val host: Any? = null,
) : suspend (Any?) -> Any? {
    /** The Java callers' order (the photo viewer's case 8): the host first, the continuation (null) and the case last. */
    constructor(host: Any?, firstArg: Any?, secondArg: Any?, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?, caseIndex: Byte) :
        this(caseIndex, firstArg, secondArg, host)

    /**
     * Every branch casts without checking, so a wrong pairing of index and arguments fails here
     * with a ClassCastException. For example, case 3 needs a ChatActivity host and a Session as
     * its first argument.
     */
    override suspend fun invoke(param: Any?): Any? = when (caseIndex) {
        0.toByte() -> runPickerCleanup(host as MediaPickerViewModel, firstArg as String, secondArg as File?)
        1.toByte() -> runChangePassword(host as ChangePasswordActivity, firstArg as String, secondArg as String)
        3.toByte() -> runChatDisconnect(host as ChatActivity, firstArg as Session, secondArg as ScreenBinder?)
        5.toByte() -> runChatsLeave(host as ChatsActivity, firstArg as ChatSummary, secondArg as ConfirmDialog?)
        7.toByte() -> runDownloadAvatar(firstArg as MediaRef, secondArg as PreparedAvatarPhoto, param as MediaTransfer)
        8.toByte() -> runPhotoViewerDisconnect(host as PhotoViewerActivity, firstArg as Session, secondArg as ScreenBinder?)
        9.toByte() -> runSupervised(
            firstArg as CompletableDeferred<Any?>,
            secondArg as suspend CoroutineScope.() -> Any?,
            param as CoroutineScope,
        )
        10.toByte() -> runSendPhoto(host as Session, firstArg as String, secondArg as SendPhotoActivity)
        else -> throw IllegalStateException("kind $caseIndex is not in the build yet")
    }

    private suspend fun runPickerCleanup(
        viewModel: MediaPickerViewModel,
        draftId: String,
        sourceFile: File?,
    ) {
        // The finally block runs on success, failure or cancellation, so the source file is
        // deleted and busy is cleared in every case.
        try {
            val session = viewModel.session
            val draft = session.session
            // With no session.session, prepareAvatar is never called and the capture-failed
            // callback fires.
            val loaded = if (draft == null) {
                null
            } else {
                session.prepareAvatar(draftId)
            }
            when (val prepared = loaded) {
                null -> viewModel.onCaptureFailed.invoke()
                else -> when {
                    // If the screen is closing, the prepared avatar goes to the session's discard
                    // rather than to the picked callback.
                    viewModel.activity.isFinishing -> viewModel.session.discard(prepared)
                    else -> viewModel.onPicked.invoke(prepared)
                }
            }
        } finally {
            sourceFile?.delete()
            viewModel.busy = false
            // The change callback is skipped once the activity is finishing or destroyed, while
            // the cleanup above still runs.
            if (!viewModel.activity.isFinishing && !viewModel.activity.isDestroyed) {
                viewModel.onChanged.invoke()
            }
        }
    }

    private suspend fun runChangePassword(
        activity: ChangePasswordActivity,
        currentPassword: String,
        newPassword: String,
    ) {
        val session = activity.viewModel
        // The change runs on the IO dispatcher, and the call passes the new password before the
        // current one.
        val operation = withContext(
            Dispatchers.IO,
        ) { session.changePassword(newPassword, currentPassword) }
        // Nothing is shown if the activity began finishing while the request ran.
        if (!activity.isFinishing) {
            // A failure that is a CancelledError stays silent, and any other failure shows the
            // generic snackbar.
            when (operation) {
                is Failure ->
                    if (operation.error !is CancelledError) {
                        activity.rootView.show(activity.getString(R.string.common_snackbar_failed))
                    }
                is Success -> when (operation.value) {
                    // On success both fields are cleared, and the screen re-applies the current
                    // password operation state before confirming.
                    PasswordResult.Changed -> {
                        activity.currentPassword.setText("")
                        activity.newPassword.setText("")
                        activity.applyOperationState(activity.viewModel.passwordOperation.value)
                        activity.rootView.show(activity.getString(R.string.settings_password_changed))
                    }
                    PasswordResult.WrongCurrent ->
                        activity.currentPassword.setError(
                            activity.getString(R.string.settings_error_current_password),
                        )
                    PasswordResult.TooShort ->
                        activity.newPassword.setError(
                            activity.getString(R.string.common_error_password_short),
                        )
                }
            }
        }
    }

    private suspend fun runChatDisconnect(activity: ChatActivity, session: Session, binder: ScreenBinder?) {
        // repeatOnLifecycle starts the block each time the activity reaches STARTED and cancels it
        // when the activity drops below that. It only returns once the lifecycle is destroyed, so
        // this case lasts for the screen's life.
        activity.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            SessionObserverBlock(session, activity, binder, null, 0),
        )
    }

    private suspend fun runChatsLeave(activity: ChatsActivity, chat: ChatSummary, dialog: ConfirmDialog?) {
        val session = activity.mileDexApplication.session
        val removal = session.rejectInvite(chat.id)
        // The id leaves decliningIds whatever rejectInvite returned, failure included.
        activity.decliningIds.remove(chat.id)
        when {
            activity.isFinishing -> Unit
            activity.isDestroyed -> Unit
            else -> {
                // The dialog is dismissed only if it is still the activity's pending dialog,
                // compared by identity, so a newer dialog opened meanwhile stays up.
                if (activity.pendingDialog === dialog && dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                // The list is redrawn from the session's current room list state value.
                activity.renderState(activity.mileDexApplication.session.roomListState.value)
                if (removal is Failure && removal.error !is CancelledError) {
                    activity.snackbarHost.show(activity.getString(R.string.common_snackbar_failed))
                }
            }
        }
    }

    /**
     * The transfer comes from invoke's parameter rather than the constructor, so each caller
     * supplies it per call.
     */
    private suspend fun runDownloadAvatar(
        ref: MediaRef,
        prepared: PreparedAvatarPhoto,
        transfer: MediaTransfer,
    ): Any? = transfer.downloadAvatar(ref, prepared)

    private suspend fun runPhotoViewerDisconnect(
        activity: PhotoViewerActivity,
        session: Session,
        binder: ScreenBinder?,
    ) {
        // Same as case 3, but with the photo viewer as host and 1 as the block's last argument.
        activity.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            SessionObserverBlock(session, activity, binder, null, 1),
        )
    }

    private suspend fun runSupervised(
        deferred: CompletableDeferred<Any?>,
        block: suspend CoroutineScope.() -> Any?,
        scope: CoroutineScope,
    ) {
        // runCatching turns the block's value or any thrown exception, cancellation included, into
        // a Result. completeWith completes the deferred with it, so waiters on the deferred
        // receive the outcome while this body returns normally.
        deferred.completeWith(runCatching { scope.block() })
    }

    private suspend fun runSendPhoto(session: Session, draftId: String, activity: SendPhotoActivity) {
        val loaded = session.loadPendingPhoto(draftId)
        // If the screen closed while loading, a loaded photo is passed to discardPendingPhoto
        // instead of being shown.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (loaded == null) {
                // When no photo was loaded for the draft, the activity sets result code 1002 and
                // finishes.
                activity.setResult(1002)
                activity.finish()
            } else {
                activity.pendingPhoto = loaded
                // The spinner hides and the preview shows before rendering, and the send button is
                // enabled only once a photo is in hand.
                activity.spinnerView.visibility = View.GONE
                activity.previewImageView.visibility = View.VISIBLE
                activity.renderPhoto(loaded)
                activity.sendButton.setButtonEnabled(true)
                (activity.mileDexApplication.databaseLazy.value as ImageLoader).enqueue(
                    ImageRequest.Builder(activity).apply {
                        // The preview is decoded from the photo's file path, bounded to 2048 by
                        // 2048 with FIT scaling and inexact precision, so the loader may decode at
                        // a smaller size than the original.
                        data(File(loaded.path))
                        size(2048, 2048)
                        scale(Scale.FIT)
                        precision(Precision.INEXACT)
                        target(ImageViewTarget(activity.previewImageView))
                    }.build(),
                )
            }
        } else if (loaded != null) {
            session.discardPendingPhoto(loaded)
        }
    }
}
