/*
 * Downloads a file over HTTP, resuming from a byte offset when given one. The constructor derives
 * a base URL with path /download/ and no query or fragment, plus a client with redirects disabled.
 * download appends the request path, sets headers and hands the call to executeRequest, which
 * bridges the enqueued callback to a suspending await.
 */
package unnamed

import java.io.File
import java.util.concurrent.CancellationException

class ChunkedDownloader(v: BaseUrl, kr: TokenSource) {
    val client: BaseUrl
    val clientOptions: TokenSource
    companion object {
        @JvmField
        val BYTE_RANGE_PATTERN = TextPattern("bytes ([0-9]+)-([0-9]+)/([0-9]+)")
    }

    init {
        val u: HttpUrlBuilder = v.newBuilder()
        if (!Strings.startsWith("/download/", "/", false)) {
            AssertionsKt.throwIllegalArgument("unexpected encodedPath: /download/")
            throw NullPointerException()
        }
        u.replacePath(0, 10, "/download/")
        u.query = null
        u.fragment = null
        client = u.build()
        val jr = kr.newBuilder()
        jr.followRedirects = false
        jr.followSslRedirects = false
        clientOptions = TokenSource(jr)
    }

    suspend fun download(gp: DownloadRequest, file: File, l: Long, o: DownloadListener): Any? {
        val xi1 = RequestBuilder()
        val d = gp.path
        val u: HttpUrlBuilder = client.newBuilder()
        u.addPath(d)
        xi1.url = u.build()
        // Identity encoding keeps the body uncompressed, so the Range offset counts bytes of the
        // stored file. With l set to 1000 the request asks for bytes=1000- onward.
        xi1.header("Accept-Encoding", "identity")
        if (l > 0L) {
            xi1.header("Range", "bytes=$l-")
        }
        return executeRequest(Request2(xi1), BoundLambda(this, file, 27.toByte()), DownloadBodyWriter(gp, l, file, o))
    }

    suspend fun executeRequest(
        q: Request2,
        h: ResponseHandler,
        l: Function2Holder,
    ): Any? {
        val f = Deferreds.create()
        val g = HttpCall(clientOptions, q, false)
        g.enqueue(CallbackAdapter(f, h, l, 17.toByte()))
        try {
            return f.await()
        } catch (h1: CancellationException) {
            g.cancel()
            CoroutineHelpers.runInContext(NonCancellableContext.instance, AwaitBlock(f, null, 1.toByte()))
            throw h1
        }
    }
}
