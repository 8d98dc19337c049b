package unnamed

import org.miledex.android.R
import org.miledex.android.ui.PhotoViewerActivity

/**
 * The photo viewer's confirmed delete (PV2): redacts the message; the viewer closes on success and
 * shows the failure snackbar otherwise.
 */
suspend fun PhotoViewerActivity.deletePhotoMessage() {
    val chatId = chatId ?: return
    val messageId = messageId ?: return
    val result = getMileDexApplication().getSession().redactEvent(chatId, messageId)
    if (isFinishing || isDestroyed) return
    if (result is Success) {
        finish()
    } else {
        loadingView.show(getString(R.string.common_snackbar_failed))
    }
}
