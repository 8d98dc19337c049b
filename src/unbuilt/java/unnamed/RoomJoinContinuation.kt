/*
 * Runs one of three suspending jobs, chosen by a variant byte that each secondary constructor
 * fixes. Variant 0 joins and loads a room for the current account, variant 1 loops user syncs
 * until no more are requested, and variant 2 posts a Matrix join request and marks direct chats.
 * Each invocation works on a fresh copy made by create, which stores the scope for variants 0 and
 * 1. Auth failures go to the controller's handleAuthError, and finally blocks release shared
 * controller state under its locks.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Fields a variant does not use are null, so each run method asserts with !! only the fields its
 * constructor supplied.
 */
internal class RoomJoinContinuation private constructor(
    val variant: Byte,
    val session: ChatSyncController?,
    val room: RequestUser?,
    val repository: RoomStore,
    val payload: String?,
    val canJoin: (() -> Boolean)?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Variant 2 never sets or reads this.
     */
    lateinit var scope: CoroutineScope

    constructor(session: ChatSyncController, room: RequestUser, repository: RoomStore, payload: String) :
        this(0, session, room, repository, payload, null)

    constructor(session: ChatSyncController, repository: RoomStore) :
        this(1, session, null, repository, null, null)

    constructor(repository: RoomStore, payload: String, canJoin: () -> Boolean, room: RequestUser) :
        this(2, null, room, repository, payload, canJoin)

    /**
     * Work runs on a copy, so repeated invocations of one instance never share the scope field.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = create(scope).invokeSuspend()

    fun create(value: CoroutineScope): RoomJoinContinuation =
        RoomJoinContinuation(variant, session, room, repository, payload, canJoin).apply {
            // The join request does not keep the scope
            if (variant.toInt() != 2) {
                this.scope = value
            }
        }

    private suspend fun invokeSuspend(): Any? {
        return when (variant.toInt()) {
            0 -> runDefault()
            1 -> runWithCleanup()
            else -> requestJoin()
        }
    }

    /**
     * A failed sync ends the loop, and an auth failure is reported to the controller before it
     * ends.
     */
    private suspend fun runWithCleanup(): Any? {
        val s = scope
        val controller = session!!
        try {
            if (!s.isActive || controller.isClosed) {
                return Unit
            }
            while (true) {
                // The active user is read again on every pass, so it going null between passes
                // ends the loop.
                val user = controller.mutex.withLock { controller.activeUser }
                if (user == null || controller.connectivity.state.value == ConnectivityState.NONE) {
                    break
                }
                val result = withContext(Dispatchers.IO, UserSyncTask(repository, user, null, 5))
                if (result is ApiFailure) {
                    if (result.error is AuthError) {
                        controller.handleAuthError(null, null)
                    }
                    break
                }
                // Runs again only when another sync was requested in the meantime
                val again = synchronized(controller.lock) {
                    val requested = controller.syncRequested && !controller.isClosed
                    // Reading and clearing the flag under one lock means any number of requests
                    // made during a sync still cause exactly one more pass.
                    controller.syncRequested = false
                    requested
                }
                if (!again || !s.isActive || controller.isClosed) {
                    break
                }
            }
            return Unit
        } finally {
            synchronized(controller.lock) {
                // Cleanup happens only while this coroutine's Job is still the registered
                // activeKey, so a newer sync that replaced it keeps its syncJob.
                if (controller.activeKey == s.coroutineContext[Job]) {
                    controller.activeKey = null
                    val job = controller.syncJob
                    if (job != null) {
                        job.cancel(null)
                    }
                    controller.syncJob = null
                }
            }
        }
    }

    /**
     * An auth failure at the join, fetch or refresh step is reported and ends the run, while other
     * failures fall through to the next step.
     */
    private suspend fun runDefault(): Any? {
        val s = scope
        val controller = session!!
        val currentRoom = room!!
        val name = payload!!
        try {
            // The finally block still runs on this early return.
            if (
                controller.connectivity.state.value == ConnectivityState.NONE ||
                !controller.isCurrentAccount(currentRoom)
            ) {
                return Unit
            }
            val joined = repository.joinRoom(
                currentRoom,
                name,
                null,
                UserCallback(controller, currentRoom, 13),
                ControllerCallback(controller, 13),
            )
            when (joined) {
                is ApiFailure -> if (joined.error is AuthError) {
                    controller.handleAuthError(null, currentRoom)
                    return Unit
                }
                is ApiSuccess -> controller.onAccountChanged(name, false)
            }
            val fetched = withContext(
                Dispatchers.IO,
                RoomFetchTask(
                    repository,
                    name,
                    currentRoom,
                    RoomCallback(controller, name, 2),
                    ControllerCallback(controller, 14),
                    null,
                ),
            )
            when (fetched) {
                is ApiFailure -> if (fetched.error is AuthError) {
                    controller.handleAuthError(null, currentRoom)
                    return Unit
                }
                is ApiSuccess -> Unit
            }
            val refreshed = repository.refreshRoom(
                currentRoom,
                name,
                RoomCallback(controller, name, 3),
                ControllerCallback(controller, 15),
            )
            if (refreshed is ApiFailure && refreshed.error is AuthError) {
                controller.handleAuthError(null, currentRoom)
            }
            return Unit
        } finally {
            // Only an active run whose name still equals cursorLock flips autoJoinDisabled, so the
            // listener fires once until the flag is reset.
            val shouldOpen = synchronized(controller.accountLock) {
                if (s.coroutineContext.isActive && controller.cursorLock == name && !controller.autoJoinDisabled) {
                    controller.autoJoinDisabled = true
                    true
                } else {
                    false
                }
            }
            // The listener and account change run outside accountLock.
            if (shouldOpen && !controller.isClosed) {
                controller.joinListener?.onRoomJoined(name)
                controller.onAccountChanged(name, false)
            }
        }
    }

    /**
     * Failures come back as values, not exceptions: an unknown room gives a 404 M_NOT_FOUND, a
     * false canJoin gives JoinForbidden, and join or direct-chat failures are returned as they
     * are.
     */
    private suspend fun requestJoin(): Any? {
        val user = room!!
        val roomId = payload!!
        val summary = repository.rooms.find(roomId) ?: return ApiFailure(MatrixError(404, "M_NOT_FOUND"))
        if (!canJoin!!.invoke()) {
            return ApiFailure(JoinForbidden)
        }
        val api = repository.api
        val url = api.baseUrl.newBuilder()
            .addPathSegments("_matrix/client/v3/join")
            .addPathSegment(RoomIds.toPathSegment(roomId))
            .build()
        val request = Request.Builder()
            .url(url)
            .method("POST", "{}".toRequestBody(MatrixApi.JSON_MEDIA_TYPE))
            .header("Accept", "application/json")
            .header("Authorization", "Bearer " + user.accessToken)
            .build()
        val joined = api.execute(request, ResponseParser(6))
        when (joined) {
            is ApiFailure -> return joined
            is ApiSuccess -> Unit
        }
        val type = summary.type
        val directUserId = summary.directUserId
        // Marking happens only after a successful join, and only for direct chats that name a
        // non-blank other user.
        if (type == "DIRECT_CHAT" && !directUserId.isBlank()) {
            when (val marked = repository.addDirectChat(user, directUserId, roomId)) {
                is ApiFailure -> return marked
                is ApiSuccess -> Unit
            }
        }
        return ApiSuccess(Unit)
    }
}
