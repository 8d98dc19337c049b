package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import org.miledex.android.R
import org.miledex.android.ui.ChangePasswordActivity
import org.miledex.android.ui.PhotoViewerActivity
// The photo viewer's state flow (case 8) is what this file's callers call ScreenBinder.
import unnamed.ChatLoadResult as ScreenBinder

/** Runs one of several coroutine bodies, chosen by [caseIndex], with the captured arguments. */
class MediaUploadTask(
    private val caseIndex: Byte,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val host: Any? = null,
) : suspend (Any?) -> Any? {

    /**
     * The casts must match the arguments stored for each case. Cases 6, 7, 9 and the default also
     * need param.
     */
    override suspend fun invoke(param: Any?): Any? = when (caseIndex) {
        0.toByte() -> runPickerCleanup(host as MediaPickerViewModel, firstArg as String, secondArg as File?)
        1.toByte() -> runChangePassword(host as ChangePasswordActivity, firstArg as String, secondArg as String)
        8.toByte() -> runPhotoViewerDisconnect(host as PhotoViewerActivity, firstArg as Session, secondArg as ScreenBinder?)
        else -> throw IllegalStateException("kind $caseIndex is not in the build yet")
    }

    private suspend fun runPickerCleanup(
        viewModel: MediaPickerViewModel,
        draftId: String,
        sourceFile: File?,
    ) {
        // The finally block deletes the temp file and resets busy even when preparation throws or
        // is cancelled.
        try {
            val session = viewModel.session
            val draft = session.session
            val loaded = if (draft == null) {
                null
            } else {
                session.prepareAvatar(draftId)
            }
            when (val prepared = loaded) {
                null -> viewModel.onCaptureFailed.invoke()
                else -> when {
                    // A finishing activity cannot show the photo, so the prepared result is
                    // discarded rather than published.
                    viewModel.activity.isFinishing -> viewModel.session.discard(prepared)
                    else -> viewModel.onPicked.invoke(prepared)
                }
            }
        } finally {
            sourceFile?.delete()
            viewModel.uploading = false
            // Finishes only a live activity, so finish is not called twice or on a destroyed
            // screen.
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
        val operation = withContext(
            Dispatchers.IO,
        ) { session.changePassword(newPassword, currentPassword) }
        // UI updates are skipped once the activity is finishing. An ended session never shows a
        // snackbar.
        if (!activity.isFinishing) {
            when (operation) {
                is Failure ->
                    if (operation.error !== UnauthorizedError.INSTANCE) {
                        activity.rootView.show(activity.getString(R.string.common_snackbar_failed))
                    }
                is ResultError -> when (operation.value) {
                    PasswordResult.Changed -> {
                        // Both fields are cleared only after a successful change. Error results
                        // keep the typed text for correction.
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

    private suspend fun runPhotoViewerDisconnect(
        activity: PhotoViewerActivity,
        session: Session,
        binder: ScreenBinder?,
    ) {
        activity.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            SessionObserverBlock(session, activity, binder, null, 1),
        )
    }
}
