/*
 * Runs one of four call-start audio actions, chosen by the variant byte. It can publish the
 * initial call phase and audio mode, switch back to the preferred endpoint, switch to the endpoint
 * matching the controller's target, or wait out a stabilization window before resetting the
 * preferred override state. Each invocation runs on a fresh copy built by create, which ignores
 * the scope.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

internal class CallStartStabilizer(
    val controller: CallController,
    val variant: Byte,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = create(scope).invokeSuspend()

    fun create(value: CoroutineScope): CallStartStabilizer =
        CallStartStabilizer(controller, variant)

    private suspend fun invokeSuspend(): Any {
        return when (variant.toInt()) {
            0 -> {
                // A state count of exactly 2 gives DIALING; any other count, such as 1 or 3, gives
                // RINGING.
                val phase = if (controller.state.count == 2) CallPhase.DIALING else CallPhase.RINGING
                controller.callStateHolder.emit(phase)
                controller.audioMode = 1
                (controller.audio.mode as MutableStateFlow<Int>).value = 1
                Unit
            }
            1 -> {
                Log.i(
                    "wc",
                    "avoidSpeakerOverrideOnCallStart: Unwanted switch from preferredstarting endpoint to SPEAKER detected. Requesting switch back to preferred: ${controller.preferredEndpoint}",
                )
                val target = controller.preferredEndpoint
                if (target != null) {
                    controller.switchEndpoint(target)
                }
                Unit
            }
            2 -> {
                // Nothing happens if no endpoint matches the target.
                val endpoint = AudioEndpoint.find(controller.target)
                if (endpoint != null) {
                    controller.switchEndpoint(endpoint)
                }
                Unit
            }
            else -> {
                // Cancellation during the three-second delay ends the run without touching
                // guardActive or preferredEndpoint.
                try {
                    delay(3000L)
                } catch (e: CancellationException) {
                    return Unit
                }
                try {
                    Log.i(
                        "wc",
                        "startPreferredEndpointStabilizationTimer: Call-start stabilization window elapsed. Disarming preferred override guard.",
                    )
                    controller.guardActive = false
                    controller.preferredEndpoint = null
                } catch (e: CancellationException) {
                    return Unit
                }
                Unit
            }
        }
    }
}
