/*
 * Handles a call push message. It reads the controller's connectivity and current call state,
 * gathers helpers from the application context, and passes the message data with a receipt
 * timestamp to CallPushHandler.handle.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat as NotificationManagerHolder
import java.util.HashMap
import kotlinx.coroutines.withTimeoutOrNull
import org.miledex.android.MileDexApplication
import org.miledex.android.call.MileDexMessagingService
import unnamed.AccountStatus as SessionState
import unnamed.ActiveCallState as ActiveCall
import unnamed.Session as ChatSyncController

class MessageSyncWorker(
    private val service: MileDexMessagingService,
    private val data: HashMap<String, Any>
) {
    suspend fun syncCalls() {
        val appContext = service.applicationContext.applicationContext as MileDexApplication
        val component = appContext.session
        val timestamp = System.currentTimeMillis()

        // The value is true only when connectivity state equals SessionState.ACTIVE.
        val isPremium = (component as ChatSyncController).accountStatus.value == SessionState.ACTIVE
        val callState = component.callManager.state.value
        // Only active single or group calls yield an ID, and every other state yields null.
        val activeCallId: String? = when (callState) {
            is ActiveCall -> callState.callId
            is ActiveGroupCall -> callState.callId
            NoCallState -> null
            is EmptyCallState -> null
        }

        val msgHandler = ContextKey.RINGING.get(appContext)
        val notifHelper = ContextKey.WAITING.get(appContext)
        val manager = NotificationManagerHolder.from(appContext)
        val accountInfo = RequestBuilder(msgHandler, notifHelper, manager, appContext, component)

        CallPushHandler.handle(data, timestamp, isPremium, activeCallId, accountInfo)
    }

    // Runs syncCalls with a 10 second timeout.
    suspend fun delayedSync(): Unit? {
        // On timeout the handling is cancelled and null is returned instead of Unit.
        return withTimeoutOrNull(10_000L) {
            syncCalls()
        }
    }
}
