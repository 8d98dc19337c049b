package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.miledex.android.ui.PhotoViewerActivity

/**
 * What a screen runs while it is started (repeatOnLifecycle), chosen by kind. Kind 1: the photo
 * viewer draws each state its message's flow publishes (MediaUploadTask case 8).
 */
class SessionObserverBlock(
    private val session: Session,
    private val activity: Any,
    private val binder: ChatLoadResult?,
    continuation: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> {
                val viewer = activity as PhotoViewerActivity
                @Suppress("UNCHECKED_CAST")
                val states = (binder ?: return).state as StateFlow<PhotoViewState?>
                // A null state (no media cache, or nothing to show) leaves the screen as it is.
                states.collect { state -> if (state != null) viewer.renderState(state) }
            }
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}
