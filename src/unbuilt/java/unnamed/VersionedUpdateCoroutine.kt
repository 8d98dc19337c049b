/*
 * Runs an update under the sink's mutex, then stores the result and notifies listeners only if the
 * requested version is still current.
 */
package unnamed

suspend fun versionedUpdate(sink: LogSink, source: UpdateRequest, version: Long) {
    sink.mutex.lock()
    val result = try {
        sink.update(source, version)
    } finally {
        sink.mutex.unlock()
    }
    // Only publish the result if no newer version was requested in the meantime
    synchronized(sink.lock) {
        val currentVersion = sink.version
        if (currentVersion != version) {
            return
        }
        sink.result = result
        sink.notifyChanged()
    }
}
