package unnamed

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Downloads files below the base URL's /download/ path. The client copies the given one's settings
 * but does not follow redirects.
 */
class FileDownloader(baseUrl: WebUrl, baseClient: HttpClient) {
    val downloadUrl: WebUrl
    val client: HttpClient

    init {
        val urlBuilder = baseUrl.newBuilder()
        require("/download/".startsWith("/")) { "unexpected encodedPath: /download/" }
        // The 10 is the length of "/download/", the whole segment passed here.
        urlBuilder.resolvePath(0, 10, "/download/")
        // The base URL's query and fragment are not carried into download URLs.
        urlBuilder.encodedQuery = null
        urlBuilder.encodedFragment = null
        downloadUrl = urlBuilder.build()
        // same configuration as the given client, without following redirects
        val builder = HttpClientBuilder()
        // The same dispatcher and connection pool objects are assigned, so both clients share
        // threads and pooled connections.
        builder.dispatcher = baseClient.dispatcher
        builder.connectionPool = baseClient.connectionPool
        builder.interceptors.addAll(baseClient.interceptors)
        builder.networkInterceptors.addAll(baseClient.networkInterceptors)
        builder.eventListenerFactory = baseClient.eventListenerFactory
        builder.retryOnConnectionFailure = baseClient.retryOnConnectionFailure
        builder.fastFallback = baseClient.fastFallback
        builder.authenticator = baseClient.authenticator
        builder.cookieJar = baseClient.cookieJar
        builder.cache = baseClient.cache
        builder.dns = baseClient.dns
        builder.proxy = baseClient.proxy
        builder.proxySelector = baseClient.proxySelector
        builder.proxyAuthenticator = baseClient.proxyAuthenticator
        builder.socketFactory = baseClient.socketFactory
        builder.sslSocketFactory = baseClient.sslSocketFactory
        builder.trustManager = baseClient.trustManager
        builder.connectionSpecs = baseClient.connectionSpecs
        builder.protocols = baseClient.protocols
        builder.hostnameVerifier = baseClient.hostnameVerifier
        builder.certificatePinner = baseClient.certificatePinner
        builder.certificateChainCleaner = baseClient.certificateChainCleaner
        builder.callTimeout = baseClient.callTimeout
        builder.connectTimeout = baseClient.connectTimeout
        builder.readTimeout = baseClient.readTimeout.toShort()
        builder.writeTimeout = baseClient.writeTimeout
        builder.pingInterval = baseClient.pingInterval
        builder.followRedirects = false
        builder.followSslRedirects = false
        client = HttpClient(builder)
    }

    suspend fun download(
        file: RemoteFile,
        output: File,
        offset: Long,
        listener: DownloadListener,
    ): Any? {
        val requestBuilder = HttpRequestBuilder()
        val path = file.path
        val urlBuilder = downloadUrl.newBuilder()
        urlBuilder.addPath(path)
        requestBuilder.url = urlBuilder.build()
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
            HttpRequest(requestBuilder),
            BoundLambda(this, output, 25),
            DownloadProgress(file, offset, output, listener)
        )
    }

    /**
     * Enqueues the call asynchronously and waits on the deferred. If the waiting coroutine is
     * cancelled, the HTTP call is cancelled too.
     */
    suspend fun executeCall(
        request: HttpRequest,
        onResponse: (Any?) -> Any?,
        onProgress: (Any?, Any?) -> Any?,
    ): Any? {
        val deferred = CompletableDeferred<Any?>()
        val call = HttpCall(client, request)
        call.enqueue(DownloadCallback(deferred, onResponse, onProgress))
        try {
            return deferred.await()
        } catch (e: CancellationException) {
            call.cancel()
            // NonCancellable lets this cleanup run though the coroutine is already cancelled; the
            // cancellation is rethrown afterwards.
            withContext(NonCancellable, CleanupLambda(deferred, null, 1))
            throw e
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
