// Parked part of CallParticipantsCoroutine.kt: the video-state functions (a copy of core-telecom's
// call controller; nothing in the app reaches them). The call people loader stands in
// src/main/java/unnamed/CallParticipantsCoroutine.kt; paste these back there when they compile.
suspend fun emitVideoState(controller: CallController, state: Int) {
    controller.videoStateEvents.flow.emit(state)
}

suspend fun applyVideoState(panel: VideoStatePanel, state: Int) {
    try {
        // Exceptions from mapping or from updating the panel go to panel.fail instead of
        // propagating.
        val index = VideoStateMapper.indexOf(state)
        panel.selectedIndex = index
        panel.selectionState.flow.value = index
        panel.onIndexChanged(index)
        panel.updateControls()
        panel.setVideoState(state)
    } catch (e: Exception) {
        panel.fail(e)
    }
}
