package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import org.miledex.android.ui.DataAndStorageActivity

/**
 * The background bodies its callers launch, by kind. Kind 4: the data and storage screen shows the
 * space the downloads take (refreshStorageUsage). Kind 5: the data-usage tracker writes each
 * changed month's figures to its file (saveUsageFile).
 */
class AsyncTaskRunner(
    val target: Any,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
    val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            4 -> (target as DataAndStorageActivity).refreshStorageUsage()
            5 -> (target as DataUsageTracker).saveUsageFile()
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}

/** Channel sends for the Java callers (Channel.trySend is not callable from Java). */
object ChannelEvents {
    /** Offers the value without suspending; a full or closed channel drops it. */
    @JvmStatic
    fun post(channel: Channel<Any?>, value: Any?) {
        channel.trySend(value)
    }
}
