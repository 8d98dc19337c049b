/*
 * Runs the suspend steps behind room membership work. One applies a presence update under the
 * controller's lock. One keeps a block tied to a lifecycle state until the wait ends. One hands an
 * incoming call task to the shared call runner. The last two check the local room and member rows
 * before they call the API or send to members, and they report progress through callbacks that
 * receive a fresh summary for the account.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.miledex.android.call.RingTelecomService

class MembershipCoroutine {
    suspend fun stepRoomMembership(controller: ChatSyncController, account: ChatSession, userId: UserId): Unit {
        // The account check runs inside the lock, so a presence update for an account that is no
        // longer current is dropped rather than applied.
        controller.mutex.withLock {
            if (controller.isCurrentAccount(account)) {
                controller.onPresenceUpdate(userId)
            }
        }
    }

    // Keeps an observer registered until the suspended wait ends, then cancels the running job and unregisters.
    suspend fun runWhileInState(
        lifecycle: Lifecycle,
        state: Lifecycle.State,
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit,
    ): Unit {
        // A destroyed lifecycle never adds an observer, so the block never runs.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // These holders let the observer publish the job it launches, and let the finally block
        // read that job and the observer after the suspension ends.
        val launchedJob = Ref.ObjectRef<Job?>()
        val observer = Ref.ObjectRef<LifecycleObserver?>()
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                val startEvent = Lifecycle.Event.upTo(state)
                val cancelEvent = Lifecycle.Event.downFrom(state)
                // The continuation and a fresh Mutex go to the observer, so this wait ends only
                // when that continuation is resumed or the caller is cancelled.
                val lifecycleObserver = LifecycleJobObserver(
                    startEvent, launchedJob, scope, cancelEvent, continuation, Mutex(), block
                )
                // The observer is recorded before addObserver, so the finally block can always
                // unregister it.
                observer.element = lifecycleObserver
                lifecycle.addObserver(lifecycleObserver)
            }
        } finally {
            // This runs on both normal resumption and cancellation, so no launched job outlives
            // the call.
            launchedJob.element?.cancel()
            observer.element?.let { lifecycle.removeObserver(it) }
        }
    }

    suspend fun startCallScreen(
        handle: CallHandle,
        config: CallConfig,
        notifier: CallNotifier,
        service: RingTelecomService,
        first: String,
        second: String,
    ): Unit {
        // The trailing null is handed to the task unchanged.
        CallRunner.shared.run(handle, IncomingCallTask(config, notifier, service, first, second, null))
    }

    suspend fun joinAndRecord(
        store: RoomStore,
        roomId: String,
        memberId: String,
        account: ChatSession,
        message: String,
        onJoined: RoomCallback,
    ): ApiResult {
        val room = store.database.findRoom(roomId)
        // Unless the room exists locally with membership "join", the result is a 403 M_FORBIDDEN
        // and no request is made.
        if (room == null || room.membership != "join") {
            return ApiFailure(ApiError(403, "M_FORBIDDEN"))
        }
        val member = store.database.findMember(roomId, memberId)
        // The member must exist, count as joined, and not be superseded, or the result is a 400
        // M_UNKNOWN.
        if (member == null || !MemberRules.isJoined(member) || member.supersededBy != null) {
            return ApiFailure(ApiError(400, "M_UNKNOWN"))
        }
        // An API failure is returned as is, and no local update is queued.
        return when (val result = store.api.join(account.accessToken, roomId, memberId, message)) {
            is ApiFailure -> result
            is ApiSuccess -> {
                // The success value must be a String event id; any other type throws
                // ClassCastException.
                val eventId = result.value as String
                // The member update is queued on the executor, so the listener and callback below
                // can fire before it is applied.
                store.executor.execute(TaskAdapter(MemberJoinUpdate(store, roomId, memberId, eventId, account), 25))
                store.roomListener?.invoke(roomId)
                onJoined.invoke(store.summaryFor(account.userId, null))
                ApiSuccess(Unit)
            }
        }
    }

    suspend fun processRoomMembers(
        store: RoomStore,
        roomId: String,
        account: ChatSession,
        onProgress: () -> Unit,
        onUpdate: (Any?) -> Unit,
    ): ApiResult {
        val dao = store.database
        // A room that is not stored locally is treated as nothing to do, not as an error.
        val room = dao.findRoom(roomId) ?: return ApiSuccess(Unit)
        val directUserId = room.directUserId
        val position = store.timelinePositions[roomId]
        val timeline = if (position != null) {
            // A saved timeline position wins. If no timeline exists at that position, the latest
            // timeline is used.
            dao.findTimeline(position, roomId) ?: dao.latestTimeline(roomId)
        } else {
            dao.latestTimeline(roomId)
        }
        // With no timeline there are no members, so only the direct chat user can become a target.
        val members = if (timeline != null) dao.membersAt(timeline.position, roomId) else emptyList()
        val profiles = dao.profiles().associateBy { it.userId }
        // A LinkedHashSet removes duplicates and keeps order: the direct user comes first, then
        // members in list order.
        val targets = LinkedHashSet<String>()
        if (room.type == "DIRECT_CHAT" && directUserId != null && !directUserId.isBlank() &&
            store.canNotify(directUserId, roomId, profiles)
        ) {
            targets.add(directUserId)
        }
        for (member in members) {
            // A joined member is a target in their own right. Other members contribute their
            // involved user ids instead, minus the account's own id.
            if (MemberRules.isJoined(member)) {
                if (store.canNotify(member.userId, roomId, profiles)) {
                    targets.add(member.userId)
                }
                continue
            }
            for (userId in involvedUserIds(member, room)) {
                if (userId != account.userId && store.canNotify(userId, roomId, profiles)) {
                    targets.add(userId)
                }
            }
        }
        if (targets.isEmpty()) {
            return ApiSuccess(Unit)
        }
        // The first failed send stops the loop and is returned. Earlier sends stay done, and each
        // success fires onProgress and one summary update.
        for (target in targets) {
            val result = store.sendToMember(account, target)
            if (result is ApiFailure) {
                return result
            }
            onProgress()
            onUpdate(store.summaryFor(account.userId, null))
        }
        return ApiSuccess(Unit)
    }
}
