package unnamed

import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Runs one of several coroutine bodies, chosen by [caseIndex], with the captured arguments. Case 0
 * (the photo picker's preparation of a picked photo) is built; the other cases are parked
 * (src/unbuilt/java/unnamed/MediaUploadTask.kt).
 */
class MediaUploadTask(
    private val host: Any?,
    private val firstArg: Any?,
    private val secondArg: Any?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Any?>?,
    private val caseIndex: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(param: CoroutineScope): Unit = when (caseIndex) {
        0.toByte() -> runPickerCleanup(host as MediaPickerViewModel, firstArg as String, secondArg as File?)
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
            viewModel.busy = false
            // Finishes only a live activity, so finish is not called twice or on a destroyed
            // screen.
            if (!viewModel.activity.isFinishing && !viewModel.activity.isDestroyed) {
                viewModel.onChanged.invoke()
            }
        }
    }
}
