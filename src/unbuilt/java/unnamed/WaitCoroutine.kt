package unnamed

// Kind 0 returns the awaited value, any other kind only waits for completion.
suspend fun waitCoroutine(controller: CancellableJob, kind: Byte): Any? {
	if (kind.toInt() == 0) {
		return controller.await()
	}
	// Any non-zero kind returns Unit, never the job's own value.
	controller.awaitCompletion()
	return Unit
}
