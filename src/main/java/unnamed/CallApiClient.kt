/*
 * Talks to a call service over HTTP and a WebSocket. The suspend methods build authorized OkHttp
 * requests and run them through executeRequest. They return null or false when there is no token,
 * the transport fails, the status is not 2xx or parsing fails. The live call is kept in
 * currentSession and published through stateFlow: connect opens the socket, onSocketClosed decides
 * whether a close ends the call or starts a reconnect via startHeartbeat, and resetSession tears a
 * session down. Reads and writes of currentSession, session fields and stateFlow happen inside
 * synchronized(lock), while socket close and send run after the lock is released.
 */
package unnamed

import android.os.SystemClock
import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okio.ByteString.Companion.toByteString

class CallApiClient(
    val httpClient: OkHttpClient,
    val tokenProvider: CallStore,
    val appInfo: AppInfo,
    val coroutineScope: CoroutineScope
) {
    val baseUrl = System.getProperty("miledex.server", "https://miledex.example.com").trimEnd('/')
    /**
     * Removing the leading "http" and prefixing "ws" turns an https base into wss and an http base
     * into ws, then the socket path is appended.
     */
    val wsUrl =
        "ws" + baseUrl.removePrefix("http") + "/call/v1/ws"

    /**
     * Guards currentSession, each session's connection and job fields, and stateFlow transitions;
     * methods that change them take it first.
     */
    val lock = Any()

    /**
     * Only this session is acted on; onSocketClosed and connect ignore any other session.
     */
    var currentSession: CallSession2? = null
    val stateFlow = MutableStateFlow<CallState2>(NoCallState)
    val state = stateFlow.asStateFlow()

    val eventChannel = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val events = eventChannel.asSharedFlow()

    companion object {
        @JvmField
        val RETRY_DELAYS_MS = longArrayOf(1000L, 2000L, 4000L, 8000L)

        @JvmField
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }

    /**
     * Caller must hold lock. Setting isClosing makes later close callbacks and connect calls skip
     * this session. It then cancels and clears all four jobs, detaches the socket, clears
     * currentSession only if it still points here, and publishes EmptyCallState with the reason.
     * The socket is returned rather than closed so the caller can close it outside the lock.
     */
    fun resetSession(session: CallSession2, reason: CallEndReason): WebSocket? {
        session.isClosing = true
        session.isReconnecting = false
        session.syncJob?.cancel(null)
        session.syncJob = null
        session.joinJob?.cancel(null)
        session.joinJob = null
        session.heartbeatJob?.cancel(null)
        session.heartbeatJob = null
        session.pingJob?.cancel(null)
        session.pingJob = null
        val connection = session.connection
        session.connection = null
        if (currentSession === session) {
            currentSession = null
        }
        stateFlow.value = EmptyCallState(session.callId, reason)
        return connection
    }

    fun closeSocketNormally() {
        // Taken under the lock but closed after it, so the network close never runs while lock is
        // held.
        val connection: WebSocket?
        synchronized(lock) {
            val session = currentSession ?: return

            // Only an active call is torn down; in Idle or EmptyCallState there is nothing to
            // leave, so nothing is closed.
            when (stateFlow.value) {
                is ActiveGroupCall, is ActiveCallState -> {
                    connection = resetSession(session, CallEndReason.LEFT)
                }
                is NoCallState, is EmptyCallState -> return
            }
        }

        // 1000 is the WebSocket normal-closure code.
        connection?.close(1000, "left")
    }

    fun onSocketClosed(
        session: CallSession2,
        connection: WebSocket,
        code: Int?
    ) {
        // The current-session, isClosing and same-connection checks turn callbacks from an older
        // socket, or from one already detached by resetSession, into no-ops.
        synchronized(lock) {
            if (currentSession !== session) {
                return
            }

            if (!session.isClosing && session.connection === connection) {
                session.connection = null

                // Close codes that end the call map to an end reason; any other code may be retried.
                val reason = when (code) {
                    1000 -> CallEndReason.LEFT
                    4429 -> CallEndReason.FULL
                    4403 -> CallEndReason.NOT_MEMBER
                    4400, 4401 -> CallEndReason.FAILED
                    4404, 4410 -> CallEndReason.ENDED
                    4409 -> CallEndReason.REPLACED
                    else -> null
                }

                // A listed code ends the call. An unlisted code before the session ever connected
                // counts as a failed join. Otherwise a reconnect follows. Example: 4409 gives
                // REPLACED; a null code with wasConnected false gives FAILED.
                if (reason != null) {
                    resetSession(session, reason)
                } else if (!session.wasConnected) {
                    resetSession(session, CallEndReason.FAILED)
                } else {
                    // While a reconnect is already running, pingJob is completed and dropped
                    // instead of launching a second heartbeat.
                    if (session.isReconnecting) {
                        session.pingJob?.complete()
                        session.pingJob = null
                    } else {
                        startHeartbeat(session)
                    }
                }
            }
            return
        }
    }

    private suspend fun runSync(session: CallSession2) {
        // While the reconnect runs, an active call shows as reconnecting (the call screen's
        // spinner; no audio goes out); the new socket's welcome makes it plainly active again.
        val reconnect = synchronized(lock) {
            if (currentSession !== session || session.isClosing || !session.isReconnecting) return
            val callState = stateFlow.value
            if (callState is ActiveCallState) {
                stateFlow.value = callState.copy(reconnecting = true)
            }
            session.heartbeatJob
        }
        // The reconnect loop gives up a minute after the drop; a session still without its socket
        // then ends as FAILED.
        reconnect?.join()
        val connection = synchronized(lock) {
            if (currentSession !== session || session.isClosing || !session.isReconnecting) return
            resetSession(session, CallEndReason.FAILED)
        }
        connection?.close(1000, null)
    }

    private suspend fun runHeartbeat(session: CallSession2, startedAt: Long) {
        // The reconnect loop (the first commit's BackoffPollLoop, a coroutine state machine): wait
        // RETRY_DELAYS_MS[attempt] (its last entry for every later attempt); then, while this
        // session is still the current one, not closing, reconnecting, and within a minute of
        // startedAt, open a new socket and wait for its signal (pingJob: completed when that
        // socket closes again or opens) before the next wait.
        var attempt = 0
        while (coroutineContext.isActive) {
            delay(RETRY_DELAYS_MS[if (attempt <= 3) attempt else 3])
            attempt++
            val signal = Job()
            // The signal is stored under the same lock as the checks, so it is set only while the
            // session still qualifies.
            val acquired = synchronized(lock) {
                if (currentSession === session && !session.isClosing && session.isReconnecting &&
                    SystemClock.elapsedRealtime() - startedAt < 60000L
                ) {
                    session.pingJob = signal
                    true
                } else {
                    false
                }
            }
            if (!acquired) {
                return
            }
            connect(session)
            signal.join()
        }
    }

    /**
     * Caller must hold lock, as onSocketClosed does. elapsedRealtime keeps counting through deep
     * sleep and ignores wall-clock changes, so startedAt is a steady reference. The jobs are
     * stored on the session so resetSession can cancel them.
     */
    fun startHeartbeat(session: CallSession2) {
        val startedAt = SystemClock.elapsedRealtime()
        session.isReconnecting = true
        val currentState = stateFlow.value
        if (currentState is ActiveCallState) {
            // Only a one-to-one ActiveCall has its callState switched to OFF; other states are
            // left as they are.
            stateFlow.value = currentState.copy(micState = CallState.OFF)
        }
        // A reconnect that is still winding down (its socket opened, then closed again) makes way.
        session.joinJob?.cancel(null)
        session.heartbeatJob?.cancel(null)
        session.joinJob = coroutineScope.launch { runSync(session) }
        session.heartbeatJob = coroutineScope.launch { runHeartbeat(session, startedAt) }
    }


    /**
     * The LinkedHashSet drops duplicate names but keeps the server's order; null without a token
     * or on any request, status or decoding failure.
     */
    suspend fun getMyCalls(): Set<String>? {
        val accessToken = tokenProvider.get() ?: return null

        val request = Request.Builder()
            .url("$baseUrl/call/v1/me/calls")
            .header("Authorization", "Bearer $accessToken")
            .get()
            .build()

        val response = executeRequest(request) ?: return null

        if (response.code !in 200 until 300) {
            return null
        }

        return try {
            val wire = PathSegmentEncoder.json.decodeFromString(MyCallsResponse.serializer(), response.body)
            val calls = LinkedHashSet<String>()
            for (call in wire.calls) {
                calls.add(call.name)
            }
            calls
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun getRoster(callId: String, offset: Int, limit: Int): RosterResult? {
        val token = tokenProvider.get() ?: return null

        // Encoded so the id forms a single path segment; offset and limit go into the query string
        // unchanged.
        val segment = PathSegmentEncoder.encode(callId)

        val request = Request.Builder()
            .url("$baseUrl/call/v1/calls/$segment/roster?offset=$offset&limit=$limit")
            .header("Authorization", "Bearer $token")
            .get()
            .build()

        val response = executeRequest(request) ?: return null

        if (response.code !in 200 until 300) {
            return null
        }

        try {
            val wire = PathSegmentEncoder.json.decodeFromString(RosterResponse.serializer(), response.body)
            // The returned page carries the offset and limit from the response body, not the
            // arguments.
            return RosterResult(
                wire.members.map { member ->
                    RosterMember(
                        member.id,
                        member.name,
                        member.number,
                        member.role,
                        member.joinedAt
                    )
                },
                wire.offset, wire.limit)
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Posts the numbers as a JSON body and returns the response's users list unchanged.
     */
    suspend fun lookupUsersByNumbers(numbers: List<String>): List<String>? {
        val token = tokenProvider.get() ?: return null

        val json = UsersByNumbersRequest(numbers)
        val body = PathSegmentEncoder.json.encodeToString(UsersByNumbersRequest.serializer(), json)

        val request = Request.Builder()
            .url("$baseUrl/call/v1/users/numbers")
            .header("Authorization", "Bearer $token")
            .method("POST", body.toRequestBody(JSON_MEDIA_TYPE))
            .build()

        val response = executeRequest(request) ?: return null

        if (response.code !in 200 until 300) {
            return null
        }

        return try {
            PathSegmentEncoder.json.decodeFromString(UsersByNumbersResponse.serializer(), response.body).users
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Sends an empty POST body; true only for a 2xx response.
     */
    suspend fun declineCall(callId: String): Boolean {
        val token = tokenProvider.get() ?: return false
        val segment = PathSegmentEncoder.encode(callId)

        val request = Request.Builder()
            .url("$baseUrl/call/v1/calls/$segment/decline")
            .header("Authorization", "Bearer $token")
            .method("POST", ByteArray(0).toRequestBody())
            .build()

        val response = executeRequest(request)

        return response != null && response.code in 200..<300
    }

    /**
     * Sends the tokens, deviceId and appInfo device details as JSON in a PUT; true only on 2xx.
     */
    suspend fun registerPush(token: String, deviceId: String, regToken: String): Boolean {
        val accessToken = tokenProvider.get() ?: return false
        val device = WirePushDevice(
            appInfo.sdkVersion,
            appInfo.appVersion,
            appInfo.manufacturer,
            appInfo.model
        )

        val json = WirePushRequest(token, deviceId, device, regToken)
        val body = PathSegmentEncoder.json.encodeToString(WirePushRequest.serializer(), json)

        val request = Request.Builder()
            .url("$baseUrl/call/v1/push")
            .header("Authorization", "Bearer $accessToken")
            .method("PUT", body.toRequestBody(JSON_MEDIA_TYPE))
            .build()

        val response = executeRequest(request) ?: return false

        return response.code in 200..<300
    }

    /**
     * Uses the given token as the bearer credential instead of asking tokenProvider.
     */
    suspend fun unregisterPush(token: String): Boolean {
        val request = Request.Builder()
            .url("$baseUrl/call/v1/push")
            .header("Authorization", "Bearer $token")
            .delete()
            .build()

        val response = executeRequest(request) ?: return false
        return response.code in 200..<300
    }

    /**
     * Closing first publishes EmptyCallState with LEFT if a call was active. With force, the
     * server decline is abandoned after 5 seconds, so leaving never waits longer on it.
     */
    suspend fun leaveAndWait(callId: String, force: Boolean) {
        this.closeSocketNormally()
        if (force) {
            withTimeoutOrNull(5000L) {
                declineCall(callId)
            }
        }
    }

    fun connect(session: CallSession2) {
        val request = Request.Builder()
            .url(wsUrl)
            .build()
        // The listener is built outside the lock. The socket opens only if the session is still
        // current and not closing, so a session reset in between gets no socket.
        val listener = CallSocketListener(this, session)
        synchronized(lock) {
            if (currentSession === session && !session.isClosing) {
                session.connection = httpClient.newWebSocket(request, listener)
            }
        }
    }

    /**
     * Fetches the room's call with a GET; also null when the response holds no call.
     */
    suspend fun createCall(roomId: String): CallInfo? {
        val token = tokenProvider.get() ?: return null
        val segment = PathSegmentEncoder.encode(roomId)

        val request = Request.Builder()
            .url("$baseUrl/call/v1/rooms/$segment/call")
            .header("Authorization", "Bearer $token")
            .get()
            .build()

        val response = executeRequest(request) ?: return null

        if (response.code !in 200 until 300) {
            return null
        }

        try {
            val call = PathSegmentEncoder.json.decodeFromString(CallResponse.serializer(), response.body)
                .call ?: return null

            return CallInfo(call.roomId, call.createdAt, call.id, call.name, call.token)

        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Sends only for an ActiveCall that is not reconnecting and callState ON, and only when the
     * session has a socket; in any other case the bytes are dropped without notice.
     */
    fun sendBinary(bytes: ByteArray) {
        val connection: WebSocket

        synchronized(lock) {
            val session = currentSession ?: return
            val callState = stateFlow.value as? ActiveCallState ?: return
            if (!callState.reconnecting && callState.micState == CallState.ON) {
                connection = session.connection ?: return
            } else {
                return
            }
        }

        connection.send(bytes.toByteString())
    }

    /**
     * For an ActiveCall that is not reconnecting, stateFlow records muted as ASKED and unmuted as
     * OFF under the lock. The JSON media state is sent after the lock is released. In any other
     * state nothing changes or is sent.
     */
    fun sendMediaState(muted: Boolean) {
        val connection: WebSocket

        synchronized(lock) {
            val session = currentSession ?: return
            val callState = stateFlow.value as? ActiveCallState ?: return
            if (!callState.reconnecting) {
                connection = session.connection ?: return
                stateFlow.value = callState.copy(
                    micState = if (muted) CallState.ASKED else CallState.OFF
                )
            } else {
                return
            }
        }

        val json = MediaStateRequest(muted)
        val body = PathSegmentEncoder.json.encodeToString(MediaStateRequest.serializer(), json)

        connection.send(body)
    }

    // Any failure, including cancellation, yields null.
    suspend fun executeRequest(request: Request): HttpReply? {
        return runCatching {
            val call = httpClient.newCall(request)
            // enqueue runs the call on OkHttp's threads and passes the continuation to
            // ContinuationCallback; coroutine cancellation cancels the HTTP call.
            suspendCancellableCoroutine<HttpReply?> { continuation ->
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(ContinuationCallback(continuation))
            }
        }.getOrNull()
    }

    // calls: the join and leave that CallService and the screens drive.

    /**
     * Caller must hold lock. Starts a join for chatId: the session becomes current, the state
     * ActiveGroupCall (connecting), and the setup job fetches the room's call and opens the socket.
     */
    fun startJoin(chatId: String): CallSession2 {
        val session = CallSession2(chatId)
        currentSession = session
        stateFlow.value = ActiveGroupCall(chatId, chatId)
        session.setupJob = coroutineScope.launch { runSetup(session) }
        return session
    }

    /** Fetches the room's call; without one the join fails, otherwise the socket is opened. */
    suspend fun runSetup(session: CallSession2) {
        val call = createCall(session.callId)
        if (call == null) {
            val connection = synchronized(lock) {
                if (currentSession !== session || session.isClosing) return
                resetSession(session, CallEndReason.FAILED)
            }
            connection?.close(1000, null)
            return
        }
        synchronized(lock) {
            session.call = call
        }
        connect(session)
    }

    /** Leaves the joining or active call: the socket closes normally and the state becomes LEFT. */
    fun end() {
        closeSocketNormally()
    }

    /** The capture settings the call server gave for the running call, or null before it did. */
    @Volatile
    @JvmField
    var encoderConfig: EncoderConfig? = null

    /**
     * Called once a join's setup job is launched. The first commit's body is not in the tree
     * (like runSync and runHeartbeat); the setup job does the join by itself.
     */
    fun onSetupStarted(session: CallSession2) {
    }

    /** Takes the running call's binary audio messages; CallService sets it while its audio runs. */
    @Volatile
    @JvmField
    var frameHandler: IncomingFrameHandler? = null

    /**
     * The call's audio lost (false) or regained (true) the device: an active call shows as muted
     * (paused) while it is lost, and capture does not start.
     */
    fun setAudioActive(active: Boolean) {
        synchronized(lock) {
            val callState = stateFlow.value as? ActiveCallState ?: return
            stateFlow.value = callState.copy(muted = !active)
        }
    }
}
