package unnamed

import kotlinx.coroutines.sync.withLock
import okhttp3.Request

class VersionCheckTask(
    private val checker: UpdateManager,
    private val force: Boolean
) {
    suspend operator fun invoke() {
        synchronized(checker.lock) {
            // Returning inside synchronized leaves invoke entirely.
            if (checker.checkingDisabled || checker.settings.state.lock.value == NetworkType.NONE) return
            if (force) {
                checker.resumed = false
            }
            val previous = checker.metadata
            // The check time is stored before the fetch, so a failed or empty fetch still counts
            // as a check.
            val now = System.currentTimeMillis()
            val updated = previous.copy(lastCheckedAt = now)
            checker.metadata = updated
            checker.trigger.emit(updated)
        }
        val downloader = checker.downloader
        val url = downloader.baseUrl.newBuilder()
            .addPathSegment("version.json")
            .build()
        val request = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .build()
        val response = downloader.fetch(request, { ReleaseNote.fromJson(it) }, { null }) ?: return
        val changed = synchronized(checker.lock) {
            // Checked again because the lock was released during the fetch.
            if (checker.checkingDisabled) return
            val before = checker.getUpdate()
            val updated = checker.metadata.copy(pending = response)
            checker.metadata = updated
            checker.trigger.emit(updated)
            val after = checker.getUpdate()
            // True when exactly one side is null or any compared field differs; two nulls count as
            // unchanged.
            val differs =
                (before == null || after == null ||
                    before.versionCode != after.versionCode ||
                    before.url != after.url ||
                    before.size != after.size ||
                    before.hash != after.hash) && (before != null || after != null)
            if (differs) {
                checker.cancelDownload()
            }
            checker.publishStatus()
            differs
        }
        if (!changed) return
        checker.installMutex.withLock {
            // Read again under the lock, since the update may have changed after the previous
            // block.
            val update = synchronized(checker.lock) {
                checker.getUpdate()
            }
            checker.cleanupFiles(update)
        }
    }
}
