/*
 * Holds untyped fields that each constructor fills with different objects, and each method casts
 * them back to the types it needs, so a method only works on an instance built by the matching
 * constructor. The seven-argument constructor serves proceed, which runs one interceptor per chain
 * object. The four-argument one builds the proxy list that hasNext walks. The two-argument one
 * serves feed, which queues byte chunks and decodes the oldest through QlCallNative.
 */
package unnamed

import coil3.EventListener as LoadEventListener
import coil3.intercept.Interceptor as RequestInterceptor
import coil3.request.ImageRequest as LoadRequest
import coil3.request.ImageResult as LoadResult
import coil3.request.NullRequestData as MissingRequestData
import coil3.size.Size as RequestSize
import java.net.Proxy
import okhttp3.Address as ConnectionAddress
import okhttp3.internal.connection.ConnectionUser as NetworkCall
import okhttp3.internal.connection.RouteDatabase as RouteHistory
import org.miledex.android.engine.call.QlCallNative
import unnamed.EncodedFrame as PendingChunk
import unnamed.NativeHandle as CallDecoder

/**
 * The call audio's jitter buffer (CallService, the playout loop), its fields under the names the
 * playout loop reads; the seven-argument role is a coil3 interceptor chain, the four-argument one
 * okhttp's proxy list.
 */
class PlayoutBuffer : RequestInterceptor.Chain {
    @JvmField val decoder: Any?
    @JvmField val clock: Any?
    @JvmField val queue: Any?
    @JvmField var buffering: Boolean = false
    var scratch: Any? = null
    @JvmField var queuedSince: Any? = null
    @JvmField var missedFrames: Int = 0

    /**
     * The index chooses which entry of interceptors proceed runs, and every step of the chain
     * makes a new instance with the index one higher.
     */
    constructor(
        request: LoadRequest,
        interceptors: List<RequestInterceptor>,
        index: Int,
        buffer: LoadRequest,
        scratch: RequestSize,
        pending: LoadEventListener,
        enabled: Boolean
    ) {
        this.decoder = request
        this.clock = interceptors
        this.missedFrames = index
        this.queue = buffer
        this.scratch = scratch
        this.queuedSince = pending
        this.buffering = enabled
    }

    /**
     * The index starts at 0, so hasNext begins with the first proxy in scratch.
     */
    constructor(client: ConnectionAddress, jar: RouteHistory, cache: NetworkCall, verbose: Boolean) {
        this.decoder = client
        this.clock = jar
        this.queue = cache
        this.buffering = verbose
        this.scratch = emptyList<Proxy>()
        this.queuedSince = ArrayList<Any?>()
        val uri = client.url.toUri()
        // A URI with no host, or a selector that returns null or an empty list, gives exactly one
        // NO_PROXY entry.
        this.scratch = if (uri.host == null) {
            listOf(Proxy.NO_PROXY)
        } else {
            // A selector that rejects the URI is treated like one that returns no proxies.
            val proxiesOrNull = try {
                client.proxySelector.select(uri)
            } catch (e: IllegalArgumentException) {
                null
            }
            when {
                proxiesOrNull.isNullOrEmpty() -> listOf(Proxy.NO_PROXY)
                else -> proxiesOrNull.toList()
            }
        }
        this.missedFrames = 0
    }

    /**
     * With one proxy and an empty pending list, this is true at index 0 and false at index 1.
     */
    fun hasNext(): Boolean = missedFrames < (scratch as List<*>).size || (queuedSince as ArrayList<*>).isNotEmpty()

    /**
     * The chosen interceptor gets the next chain and can call proceed on it to run the rest. The
     * checks then throw IllegalStateException if the returned request has a different context,
     * target or size resolver, or has MissingRequestData as its data.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun proceed(): LoadResult {
        val request = this.decoder as LoadRequest
        val index = this.missedFrames
        // Call the next interceptor in the chain.
        val next = PlayoutBuffer(
            request,
            clock as List<RequestInterceptor>,
            index + 1,
            queue as LoadRequest,
            scratch as RequestSize,
            queuedSince as LoadEventListener,
            buffering,
        )
        val interceptor = (clock as List<*>)[index] as RequestInterceptor
        val result = interceptor.intercept(next)

        // Check that the interceptor's output is valid.
        val resultRequest = result.request
        check(resultRequest.context === request.context) { "Interceptor '$interceptor' cannot modify the request's context." }
        check(resultRequest.data !== MissingRequestData) { "Interceptor '$interceptor' cannot set the request's data to null." }
        check(resultRequest.target === request.target) { "Interceptor '$interceptor' cannot modify the request's target." }
        check(resultRequest.sizeResolver === request.sizeResolver) {
            "Interceptor '$interceptor' cannot modify the request's size resolver. " +
                    "Use `Interceptor.Chain.withSize` instead."
        }
        return result
    }

    override val request: LoadRequest get() = queue as LoadRequest
    override val size: RequestSize get() = scratch as RequestSize

    @Suppress("UNCHECKED_CAST")
    override fun withRequest(request: LoadRequest): RequestInterceptor.Chain = PlayoutBuffer(
        decoder as LoadRequest, clock as List<RequestInterceptor>, missedFrames, request, size, queuedSince as LoadEventListener, buffering)

    @Suppress("UNCHECKED_CAST")
    override fun withSize(size: RequestSize): RequestInterceptor.Chain = PlayoutBuffer(
        decoder as LoadRequest, clock as List<RequestInterceptor>, missedFrames, request, size, queuedSince as LoadEventListener, buffering)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun feed(bytes: ByteArray, status: ArrayList<*>) {
        val buf = queue as ArrayDeque<PendingChunk>
        // The clock is read only when the first chunk goes into an empty queue.
        if (buf.isEmpty()) queuedSince = (clock as () -> Long)()
        buf.addLast(PendingChunk(bytes, status))
        // The 51st queued chunk starts decoding of the 39 oldest chunks, which leaves 12.
        if (buf.size <= 50) return

        // Once more than 50 chunks are queued, decode the oldest ones until 12 remain.
        while (buf.size > 12) {
            val chunk = buf.removeFirst()
            val decoder = this.decoder as CallDecoder
            val handle = decoder.handle
            if (handle == 0L) throw IllegalStateException("CallDecoder is closed")
            QlCallNative.decoderDecode(handle, chunk.payload, chunk.payload.size, scratch as ShortArray)
        }
    }

    /**
     * Scratch holds the 320 shorts that each decode call writes into.
     */
    constructor(decoder: CallDecoder, clock: () -> Long) {
        this.decoder = decoder
        this.clock = clock
        this.queue = ArrayDeque<PendingChunk>()
        this.scratch = ShortArray(320)
        this.buffering = true
    }
}
