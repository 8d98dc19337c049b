/*
 * Runs one update check in three phases. First, under checker.lock, it stamps the check time and
 * publishes that state. Next, it fetches version.json outside the lock. Last, it stores the
 * response back under the lock. If the offered update changed, it cancels any download, then
 * cleans files while holding updateLock.
 */
package unnamed

import kotlinx.coroutines.sync.withLock
import okhttp3.Request

class VersionCheckTask(
    private val checker: UpdateManager,
    private val force: Boolean
) {
    suspend operator fun invoke() {
        synchronized(checker.lock) {
            // Returns before any state change when checks are disabled or connectivity is NONE.
            if (checker.checkDisabled || checker.network.state.value == ConnectivityState.NONE) return
            if (force) {
                checker.checkRequested = false
            }
            val previous = checker.state
            val now = System.currentTimeMillis()
            // Only the check time changes, so a fetch that fails later still leaves this stamp
            // stored.
            val updated = StoredUpdate(previous.version, now, previous.hiddenAtMs)
            checker.state = updated
            checker.requests.trySend(updated)
        }
        val downloader = checker.downloader
        val url = downloader.baseUrl.newBuilder()
            .addPathSegment("version.json")
            .build()
        val request = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .build()
        // A null fetch result ends the run with only the check time updated.
        val response = downloader.fetch(request, { JsonConfig.json.decodeFromString(UpdateVersionFileSerializer.INSTANCE, it) as UpdateVersionFile }, { null }) ?: return
        val changed = synchronized(checker.lock) {
            // Checks may have been disabled during the fetch; the response is then dropped.
            if (checker.checkDisabled) return
            val before = checker.getUpdate()
            val updated = StoredUpdate(response, checker.state.checkedAtMs, checker.state.hiddenAtMs)
            checker.state = updated
            checker.requests.trySend(updated)
            val after = checker.getUpdate()
            // True when exactly one side is null or a listed field differs; both null gives false.
            val differs =
                (before == null || after == null ||
                    before.latestCode != after.latestCode ||
                    before.apk != after.apk ||
                    before.apkSize != after.apkSize ||
                    before.apkSha256 != after.apkSha256) && (before != null || after != null)
            if (differs) {
                checker.cancelDownload()
            }
            checker.publishStatus()
            differs
        }
        if (!changed) return
        checker.updateLock.withLock {
            // Re-reads the update under the lock, since it may have changed before updateLock was
            // acquired.
            val update = synchronized(checker.lock) {
                checker.getUpdate()
            }
            checker.cleanupFiles(update)
        }
    }
}
