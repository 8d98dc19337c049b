package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * AvatarView's load of a remote photo (startLoad), on the photo's scope: once the view's lifecycle
 * owner, when it has one, is started, the photo's Session resolves the mxc URI to a file of the
 * media cache (resolveMedia, as RemoteAvatar does), and the view shows that file while the photo is
 * still its own, keeping the photo so that an equal one bound again is not loaded twice. No file (a
 * failure, offline, or the data saver on mobile data) leaves the initials or the icon, and the view
 * loads again when it is attached again.
 */
class LoadAvatarTask(private val owner: LifecycleOwner?, private val view: AvatarView, private val photo: RemotePhoto, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner?.lifecycle?.withStarted {}
        val path = (photo.engine.resolveMedia(photo.url) as? Success)?.value as? String ?: return
        if (view.imageRequest === photo) {
            view.filePath = path
            view.reloadImage()
        }
    }
}
