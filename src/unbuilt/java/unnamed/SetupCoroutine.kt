package unnamed

class SetupCoroutine(
	private val service: Session,
	private val request: CancellableJob,
	private val kind: Byte,
) {
	// Both branches collect until the coroutine is cancelled and never return normally.
	suspend fun invokeSuspend() {
		// Kind 0 posts a forwarding callback with a fresh CompletionFlag; any other kind collects
		// state updates.
		when (kind.toInt()) {
			0 -> {
				val flag = CompletionFlag()
				val bus = service.eventBus
				bus.post(ForwardingCallback(flag, request, 1))
			}
			else -> {
				val states = service.stateUpdates
				states.collect(ActionButton(request, 2))
			}
		}
	}
}
