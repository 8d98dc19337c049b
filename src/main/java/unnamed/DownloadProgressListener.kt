package unnamed

/**
 * Publishes the bytes written so far as the download state, unless a cancellation has bumped the
 * manager's generation since this download started.
 */
class DownloadProgressListener(val manager: UpdateManager, val generation: Long) {
    fun onProgress(bytesDownloaded: Long) {
        synchronized(manager.lock) {
            if (manager.downloadGeneration == generation) {
                manager.downloadState = DownloadingState(bytesDownloaded)
                manager.publishStatus()
            }
        }
    }
}
