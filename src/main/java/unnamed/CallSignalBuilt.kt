/*
 * The built variant of CallSignal (the first commit's CallSignal.kt, parked whole in src/unbuilt:
 * its variants 1 to 4 and variant 0's Telecom registration and waiting-call notification need
 * classes not in the build yet). Variant 0 drives the call service from the call state: an ended
 * call is recorded for the end dialog and the service stops; an active call starts or stops the
 * microphone capture.
 */
package unnamed

import android.app.Service
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector
import org.miledex.android.call.CallService

class CallSignal(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val variant: Byte
) : FlowCollector<CallState2> {

    override suspend fun emit(value: CallState2) {
        when (variant) {
            0.toByte() -> {
                val event = value
                val service = first as CallService
                val calls = second as CallApiClient
                val audio = third as CallAudio
                if (event is EmptyCallState) {
                    // The call has ended
                    val reason = event.reason
                    // A LEFT reason records nothing. Any other reason is stored as the pending
                    // call unless it repeats the last shown chat id and reason.
                    if (reason != CallEndReason.LEFT) {
                        val roomId = event.chatId
                        val info = CallEndEntry(reason, roomId, service.groupName)
                        synchronized(Coroutines.lock) {
                            if (Coroutines.shownKey != roomId || Coroutines.shownValue != reason) {
                                Coroutines.pendingCallEnd = info
                            }
                        }
                    }
                    // Resources are released first. Then the foreground notification is removed
                    // and the service stops itself.
                    service.releaseCallResources()
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    service.stopSelf()
                } else if (event is ActiveCallState) {
                    // The microphone should be live only when the call reports it ON, the call is
                    // not reconnecting, and the local audio is not interrupted.
                    val active = event.micState == CallState.ON && !event.reconnecting && !(audio.mutableInterrupted.value as Boolean)
                    // Only changes act: turning on while the service is off, or turning off while
                    // it is on. Repeated events that agree with the current state do nothing.
                    when {
                        active && !service.active -> {
                            // Without RECORD_AUDIO permission, the call's microphone is disabled
                            // instead of recording.
                            if (ContextCompat.checkSelfPermission(service, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                try {
                                    service.showCallNotification(true)
                                    audio.startCapture(calls.encoderConfig ?: throw IllegalStateException("no encoder settings from the call server"))
                                    service.active = true
                                } catch (e: SecurityException) {
                                    audio.stopCapture()
                                    service.showCallNotification(false)
                                    calls.sendMediaState(false)
                                } catch (e: IllegalStateException) {
                                    audio.stopCapture()
                                    service.showCallNotification(false)
                                    calls.sendMediaState(false)
                                }
                            } else {
                                calls.sendMediaState(false)
                            }
                        }
                        !active && service.active -> {
                            service.active = false
                            audio.stopCapture()
                            service.showCallNotification(false)
                        }
                    }
                } else if (!(event == NoCallState || event is ActiveGroupCall)) {
                    ErrorUtils.throwUnexpected(event)
                }
            }
            else -> throw IllegalStateException("kind $variant is not in the build yet")
        }
    }
}
