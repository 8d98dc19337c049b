package unnamed

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

/** Resumes a suspended call-service request with its answer, or with null when it fails. */
class ContinuationCallback(private val continuation: CancellableContinuation<HttpReply?>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        val reply = try { response.use { HttpReply(it.code, it.body.string()) } } catch (e: IOException) { null }
        if (continuation.isActive) continuation.resume(reply)
    }
}
