/*
 * What a call push does (jobs.md H7, C7). MileDexMessagingService hands each push's data to
 * MessageSyncWorker, which reads the account and the app's call and calls handle. The data keys
 * are the call service's (the local stand-in sends them: StubServer.startCall): type ("ring" when
 * a group call starts, "end" when it stops ringing), call_id, chat_id, by_user_id, group_name,
 * admin_name and exp_ms, until when the call is offered.
 *
 * A ring while no call runs is kept in the RINGING store and rings through RingTelecomService;
 * while another call runs it becomes the waiting call (the WAITING store, the call screen's
 * banner and the waiting notification), offered once per call id (ContextKey.registry).
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.miledex.android.MileDexApplication
import org.miledex.android.call.RingTelecomService

/** What handle works with: the ringing and waiting stores, the notifications, the app and its container. */
class RequestBuilder(
    @JvmField val ringing: CallSessionManager,
    @JvmField val waiting: CallSessionManager,
    @JvmField val notifications: NotificationManagerCompat,
    @JvmField val context: Context,
    @JvmField val session: Session
)

object CallPushHandler {
    /** Where the call screen's Ignore runs (it outlives the screen). */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Handles one push received at receivedAt. Nothing happens while the account is not active
     * (connected false). A ring that has expired, or for the call the user is already in, is
     * dropped; the chat is marked as having a running call either way.
     */
    suspend fun handle(
        data: Map<String, Any>,
        receivedAt: Long,
        connected: Boolean,
        activeCallId: String?,
        request: RequestBuilder
    ) {
        if (!connected) return
        val callId = data["call_id"] as? String ?: return
        when (data["type"] as? String) {
            "ring" -> {
                val call = ringOf(data) ?: return
                if (call.expiresAtMs <= receivedAt) return
                request.session.activeCallChatIds.update { it + call.chatId }
                if (activeCallId == call.callId) return
                if (activeCallId != null) {
                    val firstOffer = ContextKey.registry.get(request.context).add(call.callId)
                    request.waiting.saveSession(call)
                    AppHelpers.showCallWaitingNotification(request.context, call, activeCallId, receivedAt, !firstOffer)
                } else {
                    request.ringing.saveSession(call)
                    ContextCompat.startForegroundService(request.context, RingTelecomService.ringIntent(request.context))
                }
            }
            "end" -> {
                (data["chat_id"] as? String)?.let { chatId -> request.session.activeCallChatIds.update { it - chatId } }
                clearCallState(request.context, callId)
            }
        }
    }

    /** The ring record in data, or null when a field is missing or exp_ms is not a number. */
    fun ringOf(data: Map<String, Any>): CallSession? {
        fun str(key: String) = (data[key] as? String)?.takeIf { it.isNotBlank() }
        val expiresAt = str("exp_ms")?.toLongOrNull() ?: return null
        return CallSession(expiresAt, str("call_id") ?: return null, str("chat_id") ?: return null,
            str("by_user_id") ?: return null, (data["group_name"] as? String) ?: "", (data["admin_name"] as? String) ?: "")
    }

    /**
     * The call is no longer offered: its ring goes (RingTelecomService watches the store and
     * stops), and so do its waiting record, its waiting notification and its registry entry.
     */
    @JvmStatic
    fun clearCallState(context: Context, callId: String) {
        ContextKey.RINGING.get(context).takeSession(callId)
        val waiting = ContextKey.WAITING.get(context).takeSession(callId)
        ContextKey.registry.get(context).remove(callId)
        if (waiting != null) CallCanceller(context).cancel((waiting.chatId.hashCode() and 4095) + 7300)
    }

    /** The waiting or ringing call is turned down: it is no longer offered, and the call service hears of it. */
    suspend fun decline(context: Context, callId: String) {
        clearCallState(context, callId)
        (context.applicationContext as MileDexApplication).session.callManager.declineCall(callId)
    }
}

/**
 * The ring service's coroutines. Kind 0 (first: the service): waits until the ring is taken from
 * the RINGING store (answered, declined, ended by a push) or expires, then stops the service
 * unless a newer ring took its place. Kind 1 (first: the app's context): declines the ring with
 * the call service.
 */
class RingWatchRoutine(
    @JvmField val first: Any?,
    @JvmField val call: CallSession,
    completion: kotlin.coroutines.Continuation<Unit>?,
    @JvmField val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> {
                val service = first as RingTelecomService
                val store = ContextKey.RINGING.get(service)
                val left = call.expiresAtMs - System.currentTimeMillis()
                val gone = kotlinx.coroutines.withTimeoutOrNull(maxOf(left, 0L)) {
                    store.sessionFlow.first { it?.callId != call.callId }
                    true
                }
                if (gone == null) store.takeSession(call.callId)
                if (service.ringing === call) service.stopRinging()
            }
            else -> CallPushHandler.decline(first as Context, call.callId)
        }
    }
}
