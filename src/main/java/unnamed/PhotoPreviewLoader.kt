/*
 * Does one of two pieces of preview work for a PhotoViewerActivity, chosen by mode. Mode 0 decodes
 * the preview for chatId and either shows it or hides the preview view. Any other mode asks the
 * repository to join, passing chatId as the third argument, and reports failures with a snackbar.
 * Both branches touch views only while the activity is still alive.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.PhotoViewerActivity

internal class PhotoPreviewLoader(
    private val activity: PhotoViewerActivity,
    private val chatId: String,
    private val mode: Int,
) {
    suspend fun run() = when (mode) {
        0 -> {
            // Decoding runs on Dispatchers.Default; the code after the block resumes on the
            // caller's context to update the view.
            val bitmap = withContext(Dispatchers.Default) {
                decodePreview(chatId)
            }

            // Ignore results for a preview the activity no longer shows.
            if (!activity.isFinishing && !activity.isDestroyed && activity.softPreviewUrl == chatId) {
                if (bitmap != null) {
                    activity.softPreviewView.setImageBitmap(bitmap)
                } else {
                    // A null bitmap hides the view rather than leaving an old or empty image.
                    activity.softPreviewView.visibility = View.GONE
                }
            }

            Unit
        }
        else -> {
            activity.getMileDexApplication().getSession().toggleReaction(
                activity.chatId,
                activity.messageId,
                chatId
            ).let { result ->
                if (!activity.isFinishing && !activity.isDestroyed && result is Failure && result.error !== NoInternetError.INSTANCE) {
                    // Network errors are skipped here; any other Err shows the generic failure
                    // message.
                    activity.loadingView.show(
                        activity.getString(R.string.common_snackbar_failed)
                    )
                }
            }

            Unit
        }
    }
}
