// Parked part of ResultHolder2: the kinds other than 8. Kind 8, the display preferences, is
// built in src/main/java/unnamed/DisplayPreferences.kt; the other kinds join it when their
// classes come in.
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlin.math.min

/** Shared holder whose [kind] decides which role [payload] plays. */
class ResultHolder2 : ConnectionFinder, EventCallback, CollectableFlow {
    /**
     * kind is fixed by the constructor, and each method casts payload to the type it expects.
     * Calling a method meant for a different kind therefore fails on that cast.
     */
    val kind: Byte
    var payload: Any?

    constructor(kind: Byte) {
        this.kind = kind
        // The kind picks a fresh container: for example, 6 gets a ConcurrentHashMap, 11 an
        // ArrayList<String> with capacity 20, 10 starts with null, and every kind without a case
        // gets an AtomicReference holding null.
        payload = when (kind.toInt()) {
            4 -> ScheduledPool(TaskScheduler.shared)
            6 -> ConcurrentHashMap<Any, Any>(16)
            10 -> null
            11 -> ArrayList<String>(20)
            13 -> CopyOnWriteArrayList<Any?>()
            18 -> LinkedHashSet<Any?>()
            20 -> SharedHolder(16.toByte())
            else -> AtomicReference<Any?>(null)
        }
    }

    /**
     * extra is not stored; only value and kind are kept, the same as in the two-argument
     * constructor.
     */
    constructor(value: Any?, extra: Any?, kind: Byte) {
        this.kind = kind
        this.payload = value
    }

    /**
     * Kind 27 holds the activity through a WeakReference, so this holder alone does not keep the
     * activity alive.
     */
    constructor(ctx: LifecycleActivity) { kind = 27.toByte(); payload = WeakReference<LifecycleActivity>(ctx) }

    constructor(value: Any?, kind: Byte) {
        this.kind = kind
        this.payload = value
    }

    constructor(subject: Subject) {
        this.kind = 21
        this.payload = subject
    }


    /**
     * Kind 25 is a pool with no core threads and no practical maximum. The SynchronousQueue hands
     * each task straight to a thread, creating a thread when none is idle, and idle threads end
     * after 60 seconds.
     */
    constructor(factory: WorkerThreadFactory) {
        this.kind = 25
        this.payload = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), factory)
    }

    /**
     * Kind 14 wraps a zero-filled int array of the requested size.
     */
    constructor(size: Int) {
        this.kind = 14
        this.payload = CollectionHelpers.fromIntArray(IntArray(size))
    }

    /**
     * Tries connection plans from the ConnectionPlanner in payload until one connects. A ready
     * plan returns at once; otherwise TCP is tried, and then TLS only if TCP produced neither a
     * follow-up plan nor a failure.
     */
    override fun nextResponse(): PooledConnection? {
        var firstFailure: IOException? = null
        while (true) {
            // Cancellation is checked before every attempt, including retries.
            if ((payload as ConnectionPlanner).owner.isCanceled) {
                Failures.ioError("Canceled")
                return null
            }
            try {
                val lVar: ObCallback = (payload as ConnectionPlanner).nextPlan()
                if (lVar.isReady()) return lVar.handleSuccess()
                val inL: InsetsSide = lVar.connectTcp()
                val inR: InsetsSide = if (inL.nextPlan == null && inL.failure == null) lVar.connectTls() else inL
                val inCh: PendingPlan? = inR.nextPlan
                val inEx: Throwable? = inR.failure
                // A failure that is not an IOException is thrown past the catch below unchanged.
                if (inEx != null) throw inEx
                // A follow-up plan is pushed to the front of deferredPlans and the loop starts
                // another attempt.
                if (inCh != null) { (payload as ConnectionPlanner).deferredPlans.addFirst(inCh); continue }
                return lVar.handleSuccess()
            } catch (e: IOException) {
                // Only the first IOException is ever thrown; each later one is passed to
                // ExceptionUtils.addSuppressed together with it.
                if (firstFailure == null) firstFailure = e else ExceptionUtils.addSuppressed(firstFailure, e)
                // Retry only when the error is not a NonRetryableException and the planner reports
                // more routes; otherwise the first failure is thrown.
                if (e !is NonRetryableException && (payload as ConnectionPlanner).hasMoreRoutes(null)) continue
                throw firstFailure
            }
        }
    }

    /**
     * Collects the upstream of the FlowWrapper in payload through a ForwardingCollector wrapping
     * action, run as a resumable state machine. Label 0 is a fresh call, and label 1 is a
     * resumption after the upstream suspended.
     */
    override fun suspendCall(action: ActionHandler, continuation: ContinuationHandle): Any? {
        val frame: CollectContinuation =
            if (continuation is CollectContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                continuation
            } else {
                CollectContinuation(this, continuation as ContinuationFrame)
            }
        val result = frame.result
        when (frame.label) {
            0 -> {}
            1 -> {
                CoreUtils.throwOnFailure(result)
                return UnitValue.INSTANCE
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        CoreUtils.throwOnFailure(result)
        val flow = payload as FlowWrapper
        val collector = ForwardingCollector(action, 1.toByte())
        // The label is set to 1 before the upstream call, so a later resumption lands in the case
        // that only rethrows a failure and returns Unit.
        frame.label = 1
        val collected = flow.upstream.suspendCall(collector, frame)
        if (collected === SuspendMarker.COROUTINE_SUSPENDED) return SuspendMarker.COROUTINE_SUSPENDED
        return UnitValue.INSTANCE
    }

    /**
     * Logs a profile-installer result code by name and stores the code on the
     * ProfileInstallReceiver in payload. Codes missing from the list, such as 9, get no name but
     * are still logged and stored.
     */
    override fun onEvent(eventCode: Int, error: Serializable?) {
        val eventName: String = when (eventCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors; for these codes error must be null or a Throwable
        // because of the cast. All other codes are logged at debug level.
        if (eventCode == 7
            || eventCode == 8
            || eventCode == 6) {
            Log.e("ProfileInstaller", eventName, error as Throwable?)
        } else {
            Log.d("ProfileInstaller", eventName)
        }
        (payload as ProfileInstallReceiver).setResultCode(eventCode)
    }

    /**
     * This uses the same cast as nextResponse, so it only works when payload is a
     * ConnectionPlanner.
     */
    override fun getDelegate(): ConnectionPlanner = payload as ConnectionPlanner

    override fun onDone() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Kind 15 cancels the job in payload if it is still active. Any other kind treats payload as a
     * View and disposes its request tracker only when this holder is the tracker's current handle,
     * so an older holder cannot dispose a newer request.
     */
    fun detachView() {
        when (kind) {
            15.toByte() -> {
                val job: JobHandle = payload as JobImpl
                if (job.isActive()) job.cancel(null)
            }
            else -> {
                val tracker: ViewRequestTracker = CoreUtils.trackerOf(payload as View)
                // The identity check runs under the tracker's lock; the dispose call happens after
                // the lock is released and uses a second trackerOf lookup.
                val notCurrent = synchronized(tracker) { this !== tracker.currentHandle }
                if (!notCurrent) {
                    CoreUtils.trackerOf(payload as View).dispose()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getCachedImage(request: ImageLoadRequest, imageKey: MemoryKey, mDstWidth: TargetSize, scale: ScaleMode): MemoryValue? {
        val policy = request.memoryCachePolicy
        val precision = request.precision
        if (!policy.readEnabled) return null
        val cache: TwoLevelCache? = (payload as ImageLoaderCore).memoryCache()
        val cached: MemoryValue? = if (cache != null) {
            synchronized(cache.lock) {
                // Look in the strong cache first, then in the weak cache.
                val strongEntry = cache.strongCache.lru.map[imageKey] as StrongEntry?
                var found: MemoryValue? = if (strongEntry != null) MemoryValue(strongEntry.image, strongEntry.extras) else null
                if (found == null) {
                    val weakCache = cache.weakCache
                    // The weak entries for the key are scanned in list order, references that were
                    // cleared are skipped, and the first image that is still reachable wins.
                    val weakEntries = (weakCache.entriesByKey as LinkedHashMap<Any?, Any?>)[imageKey] as ArrayList<Any?>?
                    if (weakEntries != null) {
                        val count = weakEntries.size
                        var index = 0
                        while (true) {
                            if (index >= count) {
                                found = null
                                break
                            }
                            val weakEntry = weakEntries[index] as WeakEntry
                            val image = weakEntry.imageRef.get() as CachedImage?
                            found = if (image != null) MemoryValue(image, weakEntry.extras) else null
                            if (found != null) break
                            index++
                        }
                        // Cleanup runs after every scan of an existing weak list, whether or not
                        // an image was found.
                        weakCache.cleanUpIfNecessary()
                    }
                }
                // An image that can't be shared is taken out of both caches.
                if (found != null && !found.image.isShareable()) {
                    // This lock is already held here, and JVM monitors are reentrant, so taking it
                    // again does not block.
                    synchronized(cache.lock) {
                        val lru = cache.strongCache.lru
                        val removed = lru.map.remove(imageKey)
                        if (removed != null) {
                            // The size is recomputed as totalSize minus the removed entry's size,
                            // and entryRemoved is called with a null new value.
                            lru.currentSize = lru.totalSize() - lru.sizeOf(imageKey, removed)
                            lru.entryRemoved(imageKey, removed, null)
                        }
                        (cache.weakCache.entriesByKey as LinkedHashMap<Any?, Any?>).remove(imageKey)
                    }
                }
                // An image that was just removed because it cannot be shared is still returned to
                // this caller.
                found
            }
        } else {
            null
        }
        if (cached == null) return null

        val image = cached.image
        val isBitmap = image is BitmapImage
        val bitmapImage = image as? BitmapImage
        // Non-bitmap images skip the config check, and a bitmap whose config is null is checked as
        // ARGB_8888.
        val configValid = if (bitmapImage == null) {
            true
        } else {
            val config = bitmapImage.bitmap.config
            BitmapConfigRules.isValidConfig(request, config ?: Bitmap.Config.ARGB_8888)
        }
        if (!configValid) return null

        // A key that recorded a size, which computeKey does when transformations are present, must
        // match the requested size's string exactly.
        val requestedSize = imageKey.extras["coil#size"] as String?
        if (requestedSize != null) {
            if (requestedSize != mDstWidth.toString()) return null
        } else {
            val sampled = cached.extras["coil#is_sampled"] as? Boolean
            // Without a recorded size, the size check runs when the image was sampled, or when a
            // specific size is requested and precision is not INEXACT. Otherwise any cached image
            // is accepted.
            if ((sampled ?: false) || !CommonUtils.areEqual(mDstWidth, TargetSize.ORIGINAL) && precision != PrecisionMode.INEXACT) {
                // Check that the cached image still fits the requested size.
                val imageWidth = image.pixelWidth()
                val imageHeight = image.pixelHeight()
                val maxSize: TargetSize = if (isBitmap) {
                    CommonUtils.requestExtra(request, ExtraKeys.MAX_BITMAP_SIZE) as TargetSize
                } else {
                    TargetSize.ORIGINAL
                }
                val requestedWidth = mDstWidth.width
                val maxWidth = maxSize.width
                // Each target dimension is the smaller of the requested and maximum pixel values,
                // and a non-pixel dimension counts as Int.MAX_VALUE. For example, a requested
                // width of 300 with a maximum of 200 gives 200; non-bitmaps have no maximum.
                val targetWidth = min(
                    if (requestedWidth is PixelDimension) requestedWidth.pixels else Int.MAX_VALUE,
                    if (maxWidth is PixelDimension) maxWidth.pixels else Int.MAX_VALUE
                )
                val requestedHeight = mDstWidth.height
                val maxHeight = maxSize.height
                val targetHeight = min(
                    if (requestedHeight is PixelDimension) requestedHeight.pixels else Int.MAX_VALUE,
                    if (maxHeight is PixelDimension) maxHeight.pixels else Int.MAX_VALUE
                )
                val widthPercent = targetWidth.toDouble() / imageWidth
                var multiplier = targetHeight.toDouble() / imageHeight
                // If either target dimension is unbounded, the scale is forced to FIT. Ordinal 0
                // keeps the larger of the two ratios and ordinal 1 the smaller, and difference is
                // the pixel gap on the side that ratio came from. For example, a 200x100 target
                // against a 400x400 image gives 0.5 and 0.25, so ordinal 0 yields 0.5 with a gap
                // of 200 and ordinal 1 yields 0.25 with a gap of 300.
                val effectiveScale =
                    if (targetWidth != Int.MAX_VALUE && targetHeight != Int.MAX_VALUE) scale else ScaleMode.FIT
                val difference: Int
                when (effectiveScale.ordinal) {
                    0 -> if (widthPercent > multiplier) {
                        difference = abs(targetWidth - imageWidth)
                        multiplier = widthPercent
                    } else {
                        difference = abs(targetHeight - imageHeight)
                    }
                    1 -> if (widthPercent < multiplier) {
                        difference = abs(targetWidth - imageWidth)
                        multiplier = widthPercent
                    } else {
                        difference = abs(targetHeight - imageHeight)
                    }
                    else -> throw UnmatchedBranchException()
                }
                // A gap of at most one pixel always passes. Beyond that, precision ordinal 0 needs
                // a ratio of exactly 1.0, while ordinal 1 accepts any ratio up to 1.0, so the 0.5
                // and 0.25 from the example pass only under ordinal 1.
                if (difference > 1) {
                    when (precision.ordinal) {
                        0 -> if (multiplier != 1.0) return null
                        1 -> if (!(multiplier <= 1.0)) return null
                        else -> throw UnmatchedBranchException()
                    }
                }
            }
        }
        return cached
    }


    /**
     * Builds the memory-cache key for data. It returns null when the policy is DISABLED or when no
     * keyer whose type matches data yields a key; keyers are tried in registry order and the first
     * non-null key wins.
     */
    fun computeKey(request: ImageLoadRequest, data: Any, options: LoadOptions, mu: EnumCompanion): MemoryKey? {
        val policy = request.memoryCachePolicy
        if (policy == MemoryPolicy.DISABLED) return null
        val extras = request.cacheKeyExtras
        // Try to get the cache key from each mapper.
        val keyers = (payload as ImageLoaderCore).registry.keyers
        val count = keyers.size
        var baseKey: String? = null
        for (index in 0 until count) {
            val entry = keyers[index] as KeyerEntry
            val keyer = entry.keyer as UriKeyer
            if ((entry.type as TypeMatcher).matches(data)) {
                baseKey = when (keyer.variant) {
                    // Resource URIs get the night-mode bits of uiMode appended, so each night-mode
                    // setting is cached separately. For example, a uiMode of 0x21 gives the suffix
                    // 32.
                    0 -> {
                        val uri = data as ParsedUri
                        if (CommonUtils.areEqual(uri.scheme, "android.resource")) {
                            val configuration: Configuration = options.context.resources.configuration
                            // Night-mode bits of uiMode.
                            val nightMode = configuration.uiMode and 0x30
                            "$uri:$nightMode"
                        } else {
                            null
                        }
                    }
                    // A URI gets no key here if it has a non-file scheme or no path, if it is a
                    // file URI whose first segment is android_asset, or if ADD_LAST_MODIFIED is
                    // off. Any other URI gets the uri, a dash and the file's lastModifiedMillis.
                    1 -> {
                        val uri = data as ParsedUri
                        val scheme = uri.scheme
                        if (scheme != null && scheme != "file" || uri.path == null) {
                            null
                        } else if (CommonUtils.areEqual(uri.scheme, "file") &&
                            CommonUtils.areEqual(ListHelpers.firstOrNull(UriHelpers.pathSegments(uri)), "android_asset") ||
                            !(CommonUtils.optionsExtra(options, ExtraKeys.ADD_LAST_MODIFIED) as Boolean)
                        ) {
                            null
                        } else {
                            val filePath = UriHelpers.filePath(uri)
                            if (filePath != null) {
                                val fileSystem = options.fileSystem
                                val path = SharedHolder.toPath(filePath)
                                val metadata = fileSystem.metadataOrNull(path)
                                if (metadata != null) {
                                    "$uri-${metadata.lastModifiedMillis}"
                                } else {
                                    // When metadataOrNull finds no file, Failures.fileNotFound is
                                    // called with the path.
                                    Failures.fileNotFound(path, "no such file: ")
                                    null
                                }
                            } else {
                                null
                            }
                        }
                    }
                    else -> (data as ParsedUri).text
                }
                if (baseKey != null) break
            }
        }
        if (baseKey == null) return null

        // If we have transformations, incorporate the requested size into the cache key.
        return if ((CommonUtils.requestExtra(request, ExtraKeys.TRANSFORMATIONS) as List<*>).isEmpty()) {
            MemoryKey(baseKey, extras)
        } else {
            // The extras are copied before the size is added, so the request's own cacheKeyExtras
            // map is left unchanged; getCachedImage later compares this size entry.
            val sizedExtras = LinkedHashMap(extras)
            sizedExtras["coil#size"] = options.size.toString()
            MemoryKey(baseKey, sizedExtras)
        }
    }

    /**
     * Both range methods pass start and count unchanged to the ItemListAdapter in payload.
     */
    fun insertRange(start: Int, count: Int) {
        (payload as ItemListAdapter).insertItems(start, count)
    }

    fun removeRange(start: Int, count: Int) {
        (payload as ItemListAdapter).removeItems(start, count)
    }

    /**
     * Reads payload as a flat list of name/value pairs and removes every pair whose name matches
     * value, ignoring case.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeHeader(value: String) {
        val c: ArrayList<String> = payload as ArrayList<String>
        var i = 0
        while (i < c.size) {
            if (value.equals(c[i], ignoreCase = true)) {
                c.removeAt(i) // name
                c.removeAt(i) // value
                // Stepping back by 2 cancels the step forward below, so the pair that has moved to
                // index i is checked next. For example, [A,1,b,2,B,3] with "b" becomes [A,1].
                i -= 2
            }
            i += 2
        }
    }

    fun getString(id: Int, vararg args: Any?): String {
        val c = payload as Context
        // With no args the plain getString is used; otherwise the formatting overload receives the
        // args.
        return if (args.isEmpty()) c.getString(id) else c.getString(id, *args)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 23 prints payload inside angle brackets, so "abc" prints as <abc> and a null
            // payload prints as <null>.
            23.toByte() -> "<" + (payload as String?) + ">"
            else -> super.toString()
        }
    }
}
