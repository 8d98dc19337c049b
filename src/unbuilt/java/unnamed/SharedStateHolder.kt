/*
 * Holds one untyped state object and implements several interfaces over it, each method casting
 * state to the type it needs. Which methods work depends on what state was given: the Byte
 * constructor builds an atomic counter, connection pool state, string list, sparse int cache,
 * synchronized map or schema holder, while the two-argument constructor stores any object as is.
 * The methods retry connection attempts, send a one-way binder call, log profile install results,
 * read and write a JSON registration record, and decide whether audio should move from earpiece to
 * speaker. Nothing checks the state's type up front, so a mismatched call fails with
 * ClassCastException.
 */
package unnamed

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Parcel
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.coroutineContext

class SharedStateHolder : ExecutorSupplier, DiagnosticListener, CapacityReader, TaskSource, InstallResultLogger, ValueProvider, StateReader {
    /**
     * Shared by every method; set by a constructor and read through casts. The only locking is in
     * getProfileFile and on the SparseIntArray in getCachedAvailability.
     */
    @JvmField
    var state: Any? = null

    constructor(i: Byte) {
        // Each selector gives a differently typed state; any value not matched here, such as 0,
        // falls to the schema-factory branch.
        when (i.toInt()) {
            2 -> {
                state = AtomicInteger(0)
            }
            4 -> state = ConnectionPoolState(TaskScheduler.shared)
            9 -> state = ArrayList<String>(20)
            22 -> {
                state = SparseIntArray()
            }
            24 -> state = Collections.synchronizedMap(CompactMap<Any, Any>(0))
            else -> {
                var descriptorFactory: DescriptorFactory
                try {
                    // The descriptor-based factory is loaded by reflection, so this code still
                    // runs when that class is absent. Any failure, whether a missing class or a
                    // failing getInstance call, falls back to defaultInstance.
                    val cls = Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                    descriptorFactory = cls.getDeclaredMethod("getInstance").invoke(null) as DescriptorFactory
                } catch (e: Exception) {
                    descriptorFactory = defaultInstance
                }
                // DescriptorFactoryImpl.shared comes first and the reflected or fallback factory
                // second, and SchemaHolder receives them in that order.
                val descriptorFactoryArr =
                    arrayOf<DescriptorFactory>(
                        DescriptorFactoryImpl.shared,
                        descriptorFactory,
                    )
                val messageSchemaFactory = SchemaHolder()
                messageSchemaFactory.factories = descriptorFactoryArr
                state = messageSchemaFactory
            }
        }
    }

    /**
     * Stores obj unchanged as state.
     */
    constructor(obj: Any?, z: Boolean) {
        state = obj
    }

    /**
     * Leaves state null, so methods that cast it to a non-null type fail until the field is set.
     */
    constructor()

    /**
     * Loops over connection attempts from the FetchState until one yields a result. An attempt
     * that is already connected finishes at once; otherwise connect runs, and when it returns
     * neither a follow-up nor an error, connectSecure runs next. A follow-up attempt is pushed to
     * the front of the pending queue so it is tried on the next pass. Cancellation ends the loop
     * with an IOException reading Canceled.
     */
    override fun getFirst(): ResultItem? {
        var exceptionResult: IOException? = null
        while (true) {
            if ((state as FetchState).call.canceled) {
                break
            }
            var exceptionResult2: IOException
            try {
                val next = (state as FetchState).nextAttempt()
                if (!next.isConnected()) {
                    var result = next.connect()
                    if (result.followUp == null && result.error == null) {
                        result = next.connectSecure()
                    }
                    val v = result.followUp
                    val th = result.error
                    if (th != null) {
                        throw th
                    } else if (v != null) {
                        val queue = (state as FetchState).pending
                        queue.addFirst(v)
                    } else {
                        return next.finish()
                    }
                } else {
                    return next.finish()
                }
            } catch (pe: IOException) {
                // The first failure is kept as the primary exception and later ones are attached
                // to it as suppressed. Three failed attempts therefore throw the first IOException
                // carrying the other two.
                if (exceptionResult == null) {
                    exceptionResult2 = pe
                } else {
                    Checks.addSuppressed(exceptionResult, pe)
                    exceptionResult2 = exceptionResult
                }
                // A ConnectionError stops retries at once, as does canRetry returning false;
                // otherwise the loop goes on with the accumulated exception.
                if (pe is ConnectionError) {
                    throw exceptionResult2
                } else if ((state as FetchState).canRetry(null)) {
                    exceptionResult = exceptionResult2
                } else {
                    throw exceptionResult2
                }
            }
        }
        AssertionsKt.throwIoException("Canceled")
        return null
    }

    /**
     * Marshals an optional ParcelWriter after the interface token: a 0 flag for null, or 1
     * followed by its fields. The parcel is sent as transaction code 1.
     */
    override fun accept(au: Any?, lj: Any?) {
        val callback = lj as ResultCallback
        val proxy = (au as Binder2).service() as Proxy2
        val c = state as ParcelWriter?
        val obtain = Parcel.obtain()
        obtain.writeInterfaceToken(proxy.descriptor)
        if (c == null) {
            obtain.writeInt(0)
        } else {
            obtain.writeInt(1)
            c.writeToParcel(obtain, 0)
        }
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without a reply. That is why no
            // reply parcel is passed and the callback is completed with null right after.
            proxy.remote.transact(1, obtain, null, 1)
        } finally {
            obtain.recycle()
        }
        callback.setResult(null)
    }

    /**
     * Turns a profile install result code into its name for logging, then stores the code as the
     * receiver's result code. Codes 6, 7 and 8 are failures and are logged at error level with the
     * serializable passed as the throwable; all others log at debug level. Code 9 and any unlisted
     * value log an empty message.
     */
    override fun reportResult(i: Int, serializable: Serializable?) {
        var it: String = when (i) {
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
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", it, serializable as Throwable?)
        } else {
            Log.d("ProfileInstaller", it)
        }
        (state as ProfileInstallReceiver).setResultCode(i)
    }

    override fun remainingCount(): Int {
        val c = state as ListAdapterHolder
        return c.extent - c.endPadding()
    }

    override fun getSecond(): FetchState {
        return state as FetchState
    }

    /**
     * Wraps the step function with the caller's coroutine context and runs the held
     * Function2Holder with that collector. The collector is released in finally, so it is freed on
     * normal return, on exception and on cancellation alike.
     */
    override suspend fun invokeSuspending(t: StepFunction) {
        val collector = ContextCollector(t, coroutineContext)
        try {
            (state as Function2Holder).run(collector)
        } finally {
            collector.release()
        }
    }

    /**
     * Measures from the outer edge of the top margin: view.top minus the top inset minus the top
     * margin. Top 100, inset 8 and margin 12 give 80.
     */
    override fun getViewTopOffset(view: View): Int {
        val marginLayoutParams = view.layoutParams as LayoutParamsHolder
        return view.top - (view.layoutParams as LayoutParamsHolder).insets.top - marginLayoutParams.topMargin
    }

    /**
     * Returns the package name of the held component's context; a null name throws
     * NullPointerException instead of being returned.
     */
    override fun get(): Any? {
        val packageName = ((state as AppComponentHolder).context as Context).packageName
        if (packageName != null) {
            return packageName
        }
        AssertionsKt.throwNullPointer("Cannot return null from a non-@Nullable @Provides method")
        return null
    }

    /**
     * Status code 0 counts as success and calls g on the client with null and its x field. Any
     * other code goes to the failure callback when client.o is set, and is otherwise dropped.
     */
    override fun onStatusChanged(result: StatusResult) {
        val isSuccess = result.statusCode == 0
        val client = state as com.google.android.gms.common.internal.a
        if (isSuccess) {
            client.g(
                null,
                client.x,
            )
            return
        }
        val callbacks = client.o
        if (callbacks != null) {
            (callbacks.callback as Callback2).onFailed(result)
        }
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun getChildAt(i: Int): View {
        return (state as ListAdapterHolder).childAt(i)
    }

    /**
     * The child count is taken from startPadding() on the held ListAdapterHolder.
     */
    override fun getChildCount(): Int {
        return (state as ListAdapterHolder).startPadding()
    }

    /**
     * Mirrors getViewTopOffset for the bottom edge: bottom 300, inset 8 and margin 12 give 320.
     */
    override fun getViewBottomOffset(view: View): Int {
        val marginLayoutParams = view.layoutParams as LayoutParamsHolder
        return view.bottom + (view.layoutParams as LayoutParamsHolder).insets.bottom + marginLayoutParams.bottomMargin
    }

    companion object {
        /**
         * Fallback factory used by the Byte constructor when the reflected getInstance call fails.
         */
        @JvmField
        val defaultInstance = DescriptorFactoryImpl(1.toByte())
    }

    /**
     * Returns state as a File and throws NullPointerException when it is null; the second check
     * runs while holding this object's lock.
     */
    fun getProfileFile(): File {
        if (state as File? == null) {
            synchronized(this) {
                if (state as File? == null) {
                    throw NullPointerException()
                }
            }
        }
        return state as File
    }

    /**
     * Builds the registration record under the same keys that readRegistrationJson reads. Status
     * is written as an ordinal, which statusValues maps back.
     */
    fun writeRegistrationJson(g: RegistrationData) {
        try {
            val json = JSONObject()
            json.put("Fid", g.fid)
            json.put("Status", HashUtils.statusOrdinal(g.status))
            json.put("AuthToken", g.authToken)
            json.put("RefreshToken", g.refreshToken)
            json.put("TokenCreationEpochInSecs", g.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", g.expiresInSecs)
            json.put("FisError", g.fisError)
            getProfileFile().writeText(json.toString())
        } catch (e: JSONException) {
            return
        } catch (e: IOException) {
            return
        }
    }

    fun updateRange(i: Int, i2: Int) {
        (state as RangeList).update(i, i2)
    }

    fun clearRange(i: Int, i2: Int) {
        (state as RangeList).clear(i, i2)
    }

    /**
     * Reads the profile file into memory in 16 KB chunks and parses it as JSON. A read or parse
     * failure gives an empty object, so every field takes its default: null for the strings and 0
     * for Status and both long fields. The status index then selects from statusValues(5), and a
     * resulting 0 throws NullPointerException with Null registrationStatus instead of returning a
     * record.
     */
    fun readRegistrationJson(): RegistrationData? {
        var json: JSONObject
        val byteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        try {
            json = FileInputStream(getProfileFile()).use { fileInputStream ->
                while (true) {
                    val read = fileInputStream.read(buffer, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    byteArrayOutputStream.write(buffer, 0, read)
                }
                JSONObject(byteArrayOutputStream.toString())
            }
        } catch (e: IOException) {
            json = JSONObject()
        } catch (e: JSONException) {
            json = JSONObject()
        }
        val fid = json.optString("Fid", null)
        val statusIndex = json.optInt("Status", 0)
        val authToken = json.optString("AuthToken", null)
        val refreshToken = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError = json.optString("FisError", null)
        // Both long fields are always set, so the missing-property branch is never reached.
        val setFlags = 3
        val status = HashUtils.statusValues(5)[statusIndex]
        if (status != 0) {
            if (setFlags == 3 && status != 0) {
                return RegistrationData(status, expiresInSecs, tokenCreationEpochInSecs, fid, authToken, refreshToken, fisError)
            }
            val missing = StringBuilder()
            if (status == 0) {
                missing.append(" registrationStatus")
            }
            if ((setFlags and 1) == 0) {
                missing.append(" expiresInSecs")
            }
            if ((setFlags and 2) == 0) {
                missing.append(" tokenCreationEpochInSecs")
            }
            MessageUtils.throwMissing(missing, "Missing required properties:")
            return null
        }
        AssertionsKt.throwNullPointer("Null registrationStatus")
        return null
    }

    /**
     * Treats the list as flattened key and value pairs, with keys at even indices, and removes
     * every pair whose key equals str ignoring case. Stepping back by 2 before the loop's +2
     * rechecks the same index, which now holds the next pair. For [A, 1, a, 2, B, 3] and key a,
     * both the A and a pairs go, leaving [B, 3].
     */
    fun removeEntryByKey(str: String) {
        val arrayList = state as ArrayList<String?>
        var i = 0
        while (i < arrayList.size) {
            if (str.equals(arrayList[i], true)) {
                arrayList.removeAt(i)
                arrayList.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    /**
     * Completes the pending result with the exception only if it has no value yet. The
     * compare-and-set from null lets just one completion win, and FutureBase.complete runs only
     * for that winner; if a value is already set, the exception is not recorded.
     */
    fun setFailure(e: Exception) {
        val future = state as PendingResult
        val failure = FailureResult(e)
        if (FutureBase.atomicHelper.casValue(future, null, failure)) {
            FutureBase.complete(future)
        }
    }

    /**
     * Recommends moving audio to the speaker only when all of these hold: switching is allowed,
     * the current endpoint has type 1 (earpiece, per the log), a type 4 speaker exists, no type 3
     * wired headset is listed, and there is either no Bluetooth endpoint or only watch-like ones.
     * For [earpiece, speaker, Bluetooth watch] it returns true; adding a wired headset makes it
     * false.
     */
    fun shouldSwitchToSpeaker(
        allowSwitch: Boolean, currentEndpoint: AudioEndpoint?,
        list: ArrayList<AudioEndpoint>,
    ): Boolean {
        if (!allowSwitch) {
            return false
        }
        if (currentEndpoint == null || currentEndpoint.type != 1) {
            Log.d(
                "aj0", "shouldSwitchToSpeaker: Skipping, audio not on earpiece.",
            )
            return false
        }
        val iterator = list.iterator()
        var next: AudioEndpoint?
        while (true) {
            if (!iterator.hasNext()) {
                next = null
                break
            }
            next = iterator.next()
            if (next.type == 4) {
                break
            }
        }
        if (next == null) {
            Log.d("aj0", "shouldSwitchToSpeaker: Skipping, no speaker available.")
            return false
        }
        if (list.isNotEmpty()) {
            for (audioEndpoint in list) {
                if (audioEndpoint.type == 3) {
                    Log.i(
                        "aj0", "shouldSwitchToSpeaker: Wired headset is available. Skipping switch to speaker.",
                    )
                    return false
                }
            }
        }
        var hasOtherDevice = false
        if (list.isNotEmpty()) {
            // Only the first Bluetooth endpoint triggers the check, and the check itself looks at
            // the whole list, so the loop returns on that first match.
            for (audioEndpoint in list) {
                if (audioEndpoint.isBluetooth()) {
                    val checker = state as BluetoothDeviceChecker
                    val context = checker.context
                    // Without Bluetooth permission, or when querying the adapter throws
                    // SecurityException, a name-based check over the list decides instead. If the
                    // Bluetooth service or its adapter is missing, hasOtherDevice stays false and
                    // the speaker is recommended.
                    if (!DeviceUtils.hasBluetoothPermission(context)) {
                        Log.i(
                            "ms0", "Permission denied. Falling back to name heuristic.",
                        )
                        hasOtherDevice = DeviceUtils.hasNonWatchByName(list)
                    } else {
                        try {
                            val systemService = context.getSystemService("bluetooth")
                            var bluetoothManager: BluetoothManager? = null
                            if (systemService is BluetoothManager) {
                                bluetoothManager = systemService
                            }
                            if (bluetoothManager != null) {
                                val adapter = bluetoothManager.adapter
                                if (adapter != null) {
                                    hasOtherDevice = DeviceUtils.hasNonWatchDevice(context, list, BoundLambda(checker, adapter, 7.toByte()))
                                }
                            }
                        } catch (e: SecurityException) {
                            Log.i(
                                "ms0", "Security Exception hit. Falling back to name heuristic.",
                            )
                            hasOtherDevice = DeviceUtils.hasNonWatchByName(list)
                        }
                    }
                    if (hasOtherDevice) {
                        Log.i(
                            "aj0", "shouldSwitchToSpeaker: Skipping, a non-watch BT device is available.",
                        )
                    } else {
                        Log.i(
                            "aj0", "shouldSwitchToSpeaker: Only watch BT device is available, recommending switch to SPEAKER.",
                        )
                    }
                    return !hasOtherDevice
                }
            }
        }
        Log.i(
            "aj0", "shouldSwitchToSpeaker: No BT devices found. Recommending switch to speaker.",
        )
        return true
    }

    /**
     * Looks up the availability for the client's required version j in the SparseIntArray cache,
     * locking the array around each access. On a miss, with {12: 0} cached and j equal to 10, the
     * result is 0 and RangeHelper is never called. Otherwise RangeHelper computes the value, and
     * in both cases the result is cached under j.
     */
    fun getCachedAvailability(context: Context, client: com.google.android.gms.common.internal.a): Int {
        DeviceUtils.checkNotNull(context)
        DeviceUtils.checkNotNull(client)
        val j = client.f()
        val sparseArray = state as SparseIntArray
        val cached = synchronized(sparseArray) { sparseArray.get(j, -1) }
        if (cached != -1) {
            return cached
        }
        val i2 = state as SparseIntArray
        synchronized(i2) {
            // A newer required version already known to be available means this one is too.
            var i4 = 0
            var i3 = 0
            while (true) {
                if (i3 >= i2.size()) {
                    i4 = -1
                    break
                }
                val keyAt = i2.keyAt(i3)
                if (keyAt > j && i2.get(keyAt) == 0) {
                    break
                }
                i3++
            }
            if (i4 == -1) {
                i4 = RangeHelper.instance.availability(context, j)
            }
            i2.put(j, i4)
            return i4
        }
    }
}
