package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.miledex.android.R
import org.miledex.android.ui.ChatActivity

/**
 * The chat screen's observer: each summary of the open chat that is not null is bound. Beside it,
 * the recording bar follows the session's voice recording, and a failed recording shows on the
 * snackbar.
 */
class ChatLoadJob(
    val activity: ChatActivity,
    val session: Session,
    val chatFlow: StateFlow<ChatSummary?>,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { session.voiceFlow.collect { state -> showRecording(state) } }
        scope.launch { session.voiceErrorFlow.collect { error -> showRecordingError(error) } }
        chatFlow.collect { summary -> if (summary != null) activity.bindChat(summary) }
    }

    /**
     * The bar shows only for a recording of this chat that is not IDLE: the time so far over the
     * two-minute limit, or the stopped line once the limit was reached.
     */
    fun showRecording(state: VoiceRecordingState) {
        val bar = activity.composerBar ?: return
        val recording = state.chatId == activity.chatId && state.phase != RecordingState.IDLE
        bar.isRecording = recording
        if (recording) {
            val limit = AppUtils2.formatDuration(120000L)
            if (state.phase == RecordingState.STOPPED_AT_LIMIT) {
                bar.errorDotDrawable.setColor(activity.getColor(R.color.ql_outline))
                bar.recordingLabel.text = activity.getString(R.string.chat_recording_stopped, limit)
            } else {
                bar.errorDotDrawable.setColor(activity.getColor(R.color.ql_error))
                bar.recordingLabel.text = activity.getString(R.string.chat_recording, AppUtils2.formatDuration(state.elapsedMs), limit)
            }
        }
        // Also when not recording, so the bar hides again.
        bar.updateVisibility()
    }

    fun showRecordingError(error: RecordingError) {
        val message = when (error) {
            RecordingError.TOO_SHORT -> R.string.chat_recording_too_short
            RecordingError.FAILED -> R.string.chat_recording_failed
            RecordingError.STORAGE_FULL -> R.string.common_storage_full
        }
        activity.newMessagesOverlay.showSnackbar(activity.getString(message), null, null)
    }
}
