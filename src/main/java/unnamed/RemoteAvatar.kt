package unnamed

import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A remote avatar (an mxc URI) in an image view, loaded as the first commit's AvatarView loads its
 * RemotePhoto (the URI, the scope and the Session): the Session resolves the URI to a file of the
 * media cache (resolveMedia, on MediaCache.fetchAvatar: downloaded once and kept under
 * media/avatars), and the file is decoded and shown. Until then, and when there is no file (a
 * failure, offline, or the data saver on mobile data), the image shows iconRes or nothing, so the
 * initials under it show. Binding an equal RemotePhoto that is loading or shown again keeps it; a
 * load that gave nothing is tried again.
 */
class RemoteAvatar(@JvmField val image: ImageView, @JvmField val iconRes: Int?) {
    @JvmField
    var request: RemotePhoto? = null
    @JvmField
    var job: Job? = null
    /** Whether request's image is shown. */
    @JvmField
    var shown: Boolean = false

    fun bind(url: String, scope: CoroutineScope, session: Session) {
        val request = RemotePhoto(url, scope, session)
        if (request == this.request && (job?.isActive == true || shown)) {
            return
        }
        clear()
        this.request = request
        job = request.scope.launch {
            val path = (request.engine.resolveMedia(request.url) as? Success)?.value as? String ?: return@launch
            val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(path) } ?: return@launch
            if (this@RemoteAvatar.request === request) {
                image.setImageBitmap(bitmap)
                shown = true
            }
        }
    }

    /** Stops the load and shows iconRes or nothing again. */
    fun clear() {
        job?.cancel()
        job = null
        request = null
        shown = false
        if (iconRes != null) {
            image.setImageResource(iconRes)
        } else {
            image.setImageDrawable(null)
        }
    }
}
