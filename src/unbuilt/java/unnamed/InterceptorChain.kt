/*
 * Holds untyped fields that each constructor fills with different objects, and each method casts
 * them back to the types it needs, so a method only works on an instance built by the matching
 * constructor. The seven-argument constructor serves proceed, which runs one interceptor per chain
 * object. The four-argument one builds the proxy list that hasNext walks. The two-argument one
 * serves feed, which queues byte chunks and decodes the oldest through QlCallNative.
 */
package unnamed

import java.net.Proxy
import org.miledex.android.engine.call.QlCallNative

class InterceptorChain {
    val request: Any?
    val interceptors: Any?
    val buffer: Any?
    var enabled: Boolean = false
    var scratch: Any? = null
    var pending: Any? = null
    var index: Int = 0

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
        this.request = request
        this.interceptors = interceptors
        this.index = index
        this.buffer = buffer
        this.scratch = scratch
        this.pending = pending
        this.enabled = enabled
    }

    /**
     * The index starts at 0, so hasNext begins with the first proxy in scratch.
     */
    constructor(client: ConnectionAddress, jar: RouteHistory, cache: NetworkCall, verbose: Boolean) {
        this.request = client
        this.interceptors = jar
        this.buffer = cache
        this.enabled = verbose
        this.scratch = emptyList<Proxy>()
        this.pending = ArrayList<Any?>()
        val uri = client.url.toUri()
        // A URI with no host, or a selector that returns null or an empty list, gives exactly one
        // NO_PROXY entry.
        this.scratch = if (uri.host == null) {
            immutableListOf(Proxy.NO_PROXY)
        } else {
            // A selector that rejects the URI is treated like one that returns no proxies.
            val proxiesOrNull = try {
                client.proxySelector.select(uri)
            } catch (e: IllegalArgumentException) {
                null
            }
            when {
                proxiesOrNull.isNullOrEmpty() -> immutableListOf(Proxy.NO_PROXY)
                else -> toImmutableList(proxiesOrNull)
            }
        }
        this.index = 0
    }

    /**
     * With one proxy and an empty pending list, this is true at index 0 and false at index 1.
     */
    fun hasNext(): Boolean = index < (scratch as List<*>).size || (pending as ArrayList<*>).isNotEmpty()

    /**
     * The chosen interceptor gets the next chain and can call proceed on it to run the rest. The
     * checks then throw IllegalStateException if the returned request has a different context,
     * target or size resolver, or has MissingRequestData as its data.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun proceed(): LoadResult {
        val request = this.request as LoadRequest
        val index = this.index
        // Call the next interceptor in the chain.
        val next = InterceptorChain(
            request,
            interceptors as List<RequestInterceptor>,
            index + 1,
            buffer as LoadRequest,
            scratch as RequestSize,
            pending as LoadEventListener,
            enabled,
        )
        val interceptor = (interceptors as List<*>)[index] as RequestInterceptor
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

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun feed(bytes: ByteArray, status: ArrayList<*>) {
        val buf = buffer as ArrayDeque<PendingChunk>
        // The clock is read only when the first chunk goes into an empty queue.
        if (buf.isEmpty()) pending = (interceptors as () -> Long)()
        buf.addLast(PendingChunk(bytes, status))
        // The 51st queued chunk starts decoding of the 39 oldest chunks, which leaves 12.
        if (buf.size <= 50) return

        // Once more than 50 chunks are queued, decode the oldest ones until 12 remain.
        while (buf.size > 12) {
            val chunk = buf.removeFirst()
            val decoder = request as CallDecoder
            val handle = decoder.handle
            if (handle == 0L) throw IllegalStateException("CallDecoder is closed")
            QlCallNative.decoderDecode(handle, chunk.data, chunk.data.size, scratch as ShortArray)
        }
    }

    /**
     * Scratch holds the 320 shorts that each decode call writes into.
     */
    constructor(decoder: CallDecoder, clock: () -> Long) {
        this.request = decoder
        this.interceptors = clock
        this.buffer = ArrayDeque<PendingChunk>()
        this.scratch = ShortArray(320)
        this.enabled = true
    }
}
