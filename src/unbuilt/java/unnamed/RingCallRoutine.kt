/*
 * Starting a ring call registers a new CallSession for the number in the service's call store.
 * Clearing resets the pushed call state only when that number belongs to the currently active
 * call.
 */
package unnamed

import android.telecom.DisconnectCause
import org.miledex.android.call.RingTelecomService

suspend fun startRingCall(telecomService: RingTelecomService, phoneNumber: String) {
    (ContextKey.registry.forContext(telecomService).callStore as CallStore).calls.observe(CallSession(phoneNumber, telecomService, 8))
}

suspend fun clearRingCall(
    telecomService: RingTelecomService,
    phoneNumber: String,
    cause: DisconnectCause,
) {
    val current = (ContextKey.registry.forContext(telecomService).callStore as CallStore).calls.current() as ActiveCall?
    if (current?.phoneNumber == phoneNumber) {
        CallPushHandler.clearCallState(telecomService, phoneNumber)
    }
}
