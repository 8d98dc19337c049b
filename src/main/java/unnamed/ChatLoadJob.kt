package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.miledex.android.R
import org.miledex.android.ui.ChatActivity

/**
 * The chat screen's observers: each summary of the open chat that is not null is bound; the call
 * bar follows the app's call and the chats with a running call (asked of the call service when the
 * screen opens and whenever the app's call changes), which set callRunning. Beside them, the
 * recording bar follows the session's voice recording, a failed recording shows on the snackbar,
 * and a tapped file opens (or tells why not).
 */
class ChatLoadJob(
    val activity: ChatActivity,
    val session: Session,
    val chatFlow: StateFlow<ChatSummary?>,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            session.callState.collect {
                activity.updateCallBar()
                session.refreshActiveCalls()
            }
        }
        scope.launch {
            session.activeCallChatIds.collect { ids ->
                activity.callRunning = ids.contains(activity.chatId)
                activity.updateCallBar()
            }
        }
        scope.launch { session.voiceFlow.collect { state -> showRecording(state) } }
        scope.launch { session.voiceErrorFlow.collect { error -> showRecordingError(error) } }
        scope.launch { session.fileEvents.collect { event -> openFile(event) } }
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

    /**
     * A file on the phone opens in another app through the file provider (read access granted);
     * a generic binary other than a pass first needs an app besides Google's pass handlers. A
     * blocked file, a full phone and a file no app opens each say so.
     */
    fun openFile(event: Any) {
        val snackbar = activity.newMessagesOverlay
        val message = when (event) {
            FileResult.INSTANCE -> R.string.msg_file_blocked
            FileNoSpace -> R.string.common_storage_full
            is FileReady -> {
                val file = File(event.path)
                if (!file.isFile) {
                    R.string.common_snackbar_failed
                } else {
                    val uri = try {
                        FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    val intent = uri?.let { Intent(Intent.ACTION_VIEW).setDataAndType(it, event.mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                    val name = event.fileName.lowercase(Locale.ROOT)
                    val needsHandler = event.mimeType == "application/octet-stream" && !name.endsWith(".pkpass") && !name.endsWith(".pkpasses")
                    if (intent == null || (needsHandler && activity.packageManager.queryIntentActivities(intent, 65536).none {
                            !(it.activityInfo.packageName == "com.google.android.gms" && it.activityInfo.name.contains("PkPass", true))
                        })) {
                        R.string.msg_no_app_to_open
                    } else {
                        try {
                            activity.startActivity(intent)
                            null
                        } catch (e: ActivityNotFoundException) {
                            R.string.msg_no_app_to_open
                        }
                    }
                }
            }
            else -> null
        }
        if (message != null) {
            snackbar.showSnackbar(activity.getString(message), null, null)
        }
    }
}
