/*
 * Handles audio routing and teardown for a video call. After routes and devices are ready, it
 * switches to a speaker when the policy asks and one exists. Teardown closes the sink and event
 * pump and waits for their workers.
 */
package unnamed

import android.util.Log

suspend fun switchToSpeakerIfNeeded(controller: CallController): Boolean {
    // Waits for both readiness signals so the policy sees the current route and device list.
    FlowHelpers.awaitAll(arrayOf(controller.routesReady, controller.devicesReady))
    val switch = controller.audioPolicy.shouldSwitchToSpeaker(
        false,
        controller.currentRoute,
        controller.availableDevices
    )
    val speaker: Speaker?
    if (switch) {
        speaker = Checks.findSpeaker(controller.availableDevices)
        if (speaker == null) {
            return false
        }
    } else {
        return false
    }
    Log.i("wc", "Requesting switch to speaker for video call.")
    controller.switchTo(speaker)
    return true
}

suspend fun tearDownVideoSession(sync: ChatSyncController) {
    val sink = sync.sink
    if (sink != null) {
        synchronized(sink.lock) {
            sink.closed = true
            sink.primaryJob?.cancel(null)
            sink.secondaryJob?.cancel(null)
            sink.releaseResources()
            sink.events.close(null)
        }
        // Joining happens after the lock is released, so the wait does not hold the sink lock.
        sink.worker.join()
    }
    // The event pump is closed and joined even when there is no sink.
    val pump = sync.eventPump
    pump.events.close(null)
    pump.worker.join()
}
