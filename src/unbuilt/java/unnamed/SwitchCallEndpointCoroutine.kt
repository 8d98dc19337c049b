/*
 * Runs one of seven unrelated coroutine bodies as a single suspending function object, chosen by
 * caseIndex, casting the stored first and second values and the invocation receiver to whatever
 * that case needs. The bodies pick a call audio endpoint once endpoints are ready, retry a
 * notifier and wake a waiting call session, clear a cache and update an activity, request room
 * info, refresh after a job, drain a channel against a pending counter, and collect a set from a
 * connection. Callers must pair caseIndex with matching argument types, or the casts throw
 * ClassCastException.
 */
package unnamed

import android.database.SQLException
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.miledex.android.R
import org.miledex.android.call.CallService
import org.miledex.android.ui.DataAndStorageActivity

class SwitchCallEndpointCoroutine(
    private val first: Any?,
    private val second: Any?,
    private val caseIndex: Byte
) : suspend (Any?) -> Any? {

    /**
     * Leaves first null, so this constructor only suits cases that never read first, or case 4,
     * whose nullable cast accepts null.
     */
    constructor(second: Any?, caseIndex: Byte) : this(null, second, caseIndex)

    override suspend fun invoke(receiver: Any?): Any? {
        // Any index outside 0 to 5, negative bytes included, falls through to collectEndpoints.
        return when (caseIndex.toInt()) {
            0 -> switchStartingCallEndpointOnCallStart(first as CallController)
            1 -> retryFailedConnections(first as CallNotifier, second as SharedPrefsHolder)
            2 -> refreshUserStatus(second as DataAndStorageActivity)
            3 -> sendRoomRequest(second as ChatSyncController, receiver as ChatSession)
            4 -> runBackgroundJob(first as BackgroundJob?, second as ChatSyncController)
            5 -> pumpChannel(second as CallSessionManager)
            else -> collectEndpoints(second as SessionSource, receiver as zs0)
        }
    }

    private suspend fun switchStartingCallEndpointOnCallStart(callController: CallController): Any {
        Log.i("wc", "switchStartingCallEndpointOnCallStart: before awaitAll")
        // If any awaited deferred fails, awaitAll rethrows and no endpoint switch is attempted.
        awaitAll(callController.endpointsReady)
        Log.i("wc", "switchStartingCallEndpointOnCallStart: after awaitAll")
        val endpoints = callController.availableEndpoints
        // Give a Bluetooth endpoint time to connect before switching
        if (endpoints.any { it.isBluetooth() }) {
            Log.i("wc", "switchStartingCallEndpointOnCallStart: BT delay START")
            delay(2000L)
            Log.i("wc", "switchStartingCallEndpointOnCallStart: BT delay END")
        }

        // The flag is read after the possible 2000 ms wait, so a switch requested during that wait
        // is not overridden by the endpoint held in second.
        return if (callController.switchRequested) {
            Log.i("wc", "switchStartingCallEndpointOnCallStart: skipping switch as it was already requested")
        } else {
            val result = callController.switchEndpoint(second as AudioEndpoint)
            Log.i("wc", "switchStartingCallEndpointOnCallStart: result=$result")
        }
    }

    private suspend fun retryFailedConnections(callNotifier: CallNotifier, sharedPrefsHolder: SharedPrefsHolder): Any {
        // retry gets at most 2000 ms; on timeout withTimeoutOrNull returns null and reconnection
        // still proceeds.
        withTimeoutOrNull(2000L) {
            callNotifier.retry()
        }
        // kind 0 means target is a CallController; any other value takes the other target type.
        when (callNotifier.kind) {
            0 -> { (callNotifier.target as CallController).reconnect() }
            else -> { (callNotifier.target as ad).s() }
        }
        // commit writes synchronously, so the stored failure count is already 0 before any waiter
        // is woken.
        sharedPrefsHolder.preferences.edit().putInt("failures", 0).commit()
        // A null manager state returns Unit early and nothing is signalled.
        val callSession = (CallService.manager.state.value ?: return Unit) as CallAudio?
        if (callSession != null && callSession.isWaiting) {
            // compareAndSet stores false only when no result has been set, so a result written
            // earlier by another thread is kept.
            callSession.waitResult.compareAndSet(null, false)
            val callWaiter: ReentrantLock = callSession.lock
            // signalAll requires holding the lock that owns the condition, and the finally block
            // releases it even if signalling throws.
            callWaiter.lock()
            try {
                callSession.condition.signalAll()
            } finally {
                callWaiter.unlock()
            }
        }
        return Unit
    }

    private suspend fun refreshUserStatus(activity: DataAndStorageActivity): Any {
        val chatSyncController = activity.repository() as ChatSyncController
        // clearCache runs on the IO dispatcher plus the extra context element; the UI work below
        // resumes on the caller's context afterwards.
        val result = withContext(xp0.d + Dispatchers.IO) {
            chatSyncController.clearCache()
        }
        val size = (activity.repository() as ChatSyncController).cacheSize().toLong()
        // The clearing flag, dialog and size display are updated whether or not clearing failed;
        // only a Failure adds the snackbar.
        activity.isClearing = false
        activity.progressDialog?.dismiss()
        activity.showCacheSize(size)
        if (result is Failure) {
            activity.snackbar.show(activity.getString(R.string.common_snackbar_failed))
        }
        return Unit
    }

    private suspend fun sendRoomRequest(chatSyncController: ChatSyncController, chatSession: ChatSession): Any {
        // Without connectivity the api is never called.
        if (chatSyncController.connectivity.state.value == ConnectivityState.NONE) {
            return Failure(AccessDenied)
        }
        val result = chatSyncController.api.requestRoom(
            chatSession.roomId,
            chatSession.serverName,
            false
        )
        // A Failure passes through unchanged; the ResultError branch carries the payload, where a
        // NetworkPayload yields ResultError(Unit) if applyRoomInfo returns a session and
        // Failure(NetworkError) if it returns null, and NotFound maps to a 404 M_NOT_FOUND error.
        return when (result) {
            is Failure -> result
            is ResultError -> {
                val payload = result.value as Payload
                when (payload) {
                    is NetworkPayload -> {
                        val networkRoomInfo = payload.roomInfo
                        val sasJson = payload.sasJson ?: ""
                        val sasResult = chatSyncController.applyRoomInfo(
                            chatSession,
                            networkRoomInfo,
                            false,
                            sasJson
                        ) as ChatSession?
                        if (sasResult != null) {
                            ResultError(Unit)
                        } else {
                            Failure(NetworkError)
                        }
                    }
                    NotFound -> Failure(MatrixError(404, "M_NOT_FOUND"))
                }
            }
        }
    }

    private suspend fun runBackgroundJob(backgroundJob: BackgroundJob?, chatSyncController: ChatSyncController): Any {
        // A null job skips waiting; otherwise refresh starts only after the job completes.
        backgroundJob?.join()
        chatSyncController.refresh()
        return Unit
    }

    // Hands received items to the handler until the pending count drops to zero
    private suspend fun pumpChannel(callSessionManager: CallSessionManager): Any {
        // Throws IllegalStateException when the counter is 0 or less, since the loop only stops
        // when a decrement hits exactly 0; with a count of 3, three items are handled and then the
        // method returns.
        check(((callSessionManager.pendingCount as CounterHolder).value as AtomicInteger).get() > 0)
        while (true) {
            // Throws CancellationException once the scope is cancelled, checked before each
            // receive.
            callSessionManager.scope.ensureActive()
            val item = callSessionManager.channel.receive()
            callSessionManager.handler(item)
            if (((callSessionManager.pendingCount as CounterHolder).value as AtomicInteger).decrementAndGet() == 0) {
                return Unit
            }
        }
    }

    /**
     * When the first connection check returns true, an empty set is returned without running the
     * query.
     */
    private suspend fun collectEndpoints(sessionSource: SessionSource, connection: zs0): Any {
        if (connection.c()) {
            return emptySet<Any?>()
        }
        return try {
            connection.e(gm1.IMMEDIATE) {
                sessionSource.checkInvalidated()
            } as Set<*>
        } catch (e: SQLException) {
            // An SQLException from the invalidation check also yields an empty set.
            emptySet<Any?>()
        }
    }
}
