package unnamed

import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads files below the base URL's /download/ path. The client copies the given one's settings
 * but does not follow redirects.
 */
class FileDownloader(val baseUrl: HttpUrl, baseClient: OkHttpClient) {
    val downloadUrl: HttpUrl
    val client: OkHttpClient

    init {
        val urlBuilder = baseUrl.newBuilder()
        // The base path is replaced by "/download/".
        urlBuilder.encodedPath("/download/")
        // The base URL's query and fragment are not carried into download URLs.
        urlBuilder.encodedQuery(null)
        urlBuilder.encodedFragment(null)
        downloadUrl = urlBuilder.build()
        // same configuration as the given client, without following redirects
        // The same dispatcher and connection pool objects are kept, so both clients share
        // threads and pooled connections.
        val builder = baseClient.newBuilder()
        builder.followRedirects(false)
        builder.followSslRedirects(false)
        client = builder.build()
    }

    suspend fun download(
        file: UpdateVersionFile,
        output: File,
        offset: Long,
        listener: DownloadProgressListener,
    ): DownloadOutcome {
        val requestBuilder = Request.Builder()
        val path = file.apk
        val urlBuilder = downloadUrl.newBuilder()
        urlBuilder.addPathSegment(path)
        requestBuilder.url(urlBuilder.build())
        // Identity encoding keeps the body byte-for-byte equal to the stored file, so Range
        // offsets count file bytes.
        requestBuilder.header("Accept-Encoding", "identity")
        // resume a partial download from the given offset
        if (offset > 0L) {
            // Offset 1024 sends "bytes=1024-", which asks for byte 1024 to the end. Offset 0 sends
            // no Range.
            requestBuilder.header("Range", "bytes=$offset-")
        }
        return executeCall(
            requestBuilder.build(),
            @Suppress("UNCHECKED_CAST") (TaskFunction(this, output, 25) as (IOException) -> DownloadOutcome),
            DownloadProgress(file, offset, output, listener)
        )
    }

    /**
     * Enqueues the call asynchronously and waits on the deferred. If the waiting coroutine is
     * cancelled, the HTTP call is cancelled too.
     */
    suspend fun <T> executeCall(
        request: Request,
        onResponse: (IOException) -> T,
        onProgress: (Response) -> T,
    ): T {
        val deferred = CompletableDeferred<T>()
        val call = client.newCall(request)
        call.enqueue(DownloadCallback(deferred, onResponse, onProgress))
        try {
            return deferred.await()
        } catch (e: CancellationException) {
            call.cancel()
            // NonCancellable lets this cleanup run though the coroutine is already cancelled; the
            // cancellation is rethrown afterwards.
            withContext(NonCancellable) { deferred.join() }
            throw e
        }
    }

    /**
     * GETs a small JSON file such as version.json: parse gets the body of a 2xx answer; a failed
     * request, another status or a body that does not decode gives onError's value.
     */
    suspend fun <T> fetch(request: Request, parse: (String) -> T, onError: () -> T?): T? =
        executeCall(request, { onError() }) { response ->
            if (!response.isSuccessful) {
                onError()
            } else {
                try {
                    parse(response.body.string())
                } catch (e: IllegalArgumentException) {
                    onError()
                }
            }
        }

    companion object {
        /**
         * Matches a Content-Range value such as "bytes 0-1023/4096", capturing first byte, last
         * byte and total length.
         */
        @JvmField
        val contentRangePattern = Regex("bytes ([0-9]+)-([0-9]+)/([0-9]+)")
    }
}
