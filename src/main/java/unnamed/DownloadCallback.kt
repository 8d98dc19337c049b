package unnamed

import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Completes the deferred with onFailure's result when the call fails or its body cannot be read, and
 * with onResponse's result otherwise; the response is closed afterwards.
 */
class DownloadCallback<T>(
    val deferred: CompletableDeferred<T>,
    val onFailure: (IOException) -> T,
    val onResponse: (Response) -> T,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        deferred.complete(onFailure(e))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            deferred.complete(response.use { onResponse(it) })
        } catch (e: IOException) {
            deferred.complete(onFailure(e))
        } catch (e: Throwable) {
            deferred.completeExceptionally(e)
        }
    }
}
