/*
 * Keeps an app update offer that is stored in a JSON state file, decides whether it is required or
 * may be prompted, and downloads and verifies its APK. The state is loaded at construction, and
 * stale files in the updates directory are deleted then. Each change rebuilds the published status
 * through buildStatus. A download resumes into a part file and is checked against its size and
 * SHA-256. It is renamed to its final name only if no cancellation has raised the generation
 * meanwhile. Queued states are written to an AtomicFile by a worker coroutine.
 */
package unnamed

import android.util.AtomicFile
import java.io.File
import java.io.FileOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class UpdateManager(
    val currentVersionCode: Int,
    file: File,
    val scheduler: Clock,
    val network: ClientStore,
    val downloader: FileDownloader,
    val scope: CoroutineScope
) {
    /**
     * While true, scheduleCheck never starts a check.
     */
    @JvmField var checkDisabled = false
    /**
     * stopCheck clears this flag together with the check job.
     */
    @JvmField var checkRequested = false
    var checkJob: Job? = null
    var cooldownJob: Job? = null
    var downloadJob: Job? = null

    // Bumped on every cancellation; a download only completes if its generation still matches
    var downloadGeneration = 0L
    /**
     * Guards downloadState, downloadGeneration and the check fields, and serializes status
     * publishing from abortDownload, the cooldown timer and the final rename.
     */
    @JvmField val lock = Any()
    val updateLock = Mutex()
    val stateFile = AtomicFile(File(file, "app-update.json"))
    val updatesDir = File(file, "updates")

    /**
     * Any failure while reading or decoding, including a missing file, falls back to a state whose
     * three fields are null.
     */
    @JvmField var state: StoredUpdate = runCatching {
        val json = String(stateFile.readFully(), Charsets.UTF_8)
        JsonConfig.json.decodeFromString(StoredUpdateSerializer.INSTANCE, json) as StoredUpdate
    }.getOrDefault(StoredUpdate(null, null, null))

    var downloadState: DownloadState = DownloadIdle
    /**
     * Seeded from buildStatus, so state and downloadState must be declared above it, because
     * property initializers run in order.
     */
    val mutableStatus = MutableStateFlow(buildStatus())
    @JvmField val status: StateFlow<UpdateState> = mutableStatus.asStateFlow()
    /**
     * Conflated: a state sent before the worker has taken the previous one replaces it, so only
     * the newest pending state is written.
     */
    @JvmField val requests = Channel<StoredUpdate>(Channel.CONFLATED)
    /**
     * Starts the writer loop during construction, before the init block runs.
     */
    val workerJob: Job = scope.launch { saveUsageSnapshot() }

    init {
        // Keeps only the current offer's final and part files and deletes everything else, or
        // deletes all files when no newer valid offer exists.
        cleanupFiles(getUpdate())
        scheduleCleanup()
    }

    fun getUpdate(): UpdateVersionFile? {
        val offer = state.version
        // An offer counts only when it is newer than the installed code and passes isValid; for
        // example, latestCode 40 against currentVersionCode 40 gives null.
        return if (offer != null && offer.latestCode > currentVersionCode && offer.isValid()) {
            offer
        } else {
            null
        }
    }

    fun abortDownload() {
        synchronized(lock) {
            // Only a running download is cancelled; idle, ready or failed states are left as they
            // are.
            if (downloadState is DownloadingState) {
                cancelDownload()
                publishStatus()
            }
        }
    }

    fun buildStatus(): UpdateState {
        val offer = getUpdate()
        if (offer == null) {
            return UpdateState()
        }
        // Required when the installed code is below minCode, for example 30 < 35; a required
        // update is never marked as promptable.
        val required = currentVersionCode < offer.minCode
        val info = UpdateOffer(offer.latestCode, offer.minCode, offer.apkSize, offer.latestName)
        val canPrompt = !required &&
            network.currentState() != ConnectivityState.NONE &&
            remainingCooldown(state.hiddenAtMs) == 0L
        return UpdateState(info, required, canPrompt, downloadState)
    }

    /**
     * The part file carries the final name plus ".part", so partial data stays tied to one exact
     * offer.
     */
    fun getPartFile(zVar: UpdateVersionFile): File {
        val mimeType = getFinalFile(zVar).name + ".part"
        return File(updatesDir, mimeType)
    }

    fun publishStatus() {
        val outputId = buildStatus()
        mutableStatus.value = outputId
    }

    fun getFinalFile(zVar: UpdateVersionFile): File {
        // The name changes whenever the code, size, hash or apk changes, so files from another
        // offer never match and cleanupFiles removes them.
        val key = "${zVar.latestCode}-${zVar.apkSize}-${zVar.apkSha256}-${zVar.apk}"
        return File(updatesDir, key)
    }

    /**
     * Returns the milliseconds left of a one-day window. For example, a timestamp one hour old
     * gives 86,400,000 − 3,600,000 = 82,800,000. A future timestamp counts as zero elapsed time,
     * and a null or expired timestamp gives 0.
     */
    fun remainingCooldown(timestamp: Long?): Long {
        if (timestamp != null) {
            val elapsed = System.currentTimeMillis() - timestamp
            // One day in milliseconds
            val remaining = 86400000L - elapsed.coerceAtLeast(0L)
            if (remaining >= 0L) {
                return remaining
            }
        }
        return 0L
    }

    fun cleanupFiles(url: UpdateVersionFile?) {
        val chairAncestors: Set<File> = if (url != null) setOf(getFinalFile(url),
            getPartFile(url)) else emptySet()
        // listFiles gives null for a missing or unreadable directory, and then nothing is deleted.
        val files = updatesDir.listFiles()
        if (files != null) {
            files.filter { vFile: File -> !chairAncestors.contains(vFile) }.forEach { vFile: File -> vFile.delete() }
        }
    }

    fun cancelDownload() {
        // Raising the generation makes the rename in startDownload fail for the cancelled run,
        // even if its transfer finishes.
        downloadGeneration = downloadGeneration + 1L
        downloadJob?.cancel()
        downloadState = DownloadIdle
    }

    fun scheduleCheck(z: Boolean) {
        if (!checkDisabled && network.currentState() != ConnectivityState.NONE) {
            val c: Job? = checkJob
            // Starts only when no check is active and either z forces it or the day since
            // checkedAtMs has passed.
            if ((c == null || !c.isActive) && (z || remainingCooldown(state.checkedAtMs) <= 0L)) {
                // The lazy start lets checkJob be assigned before the task body can run.
                val job = scope.launch(start = CoroutineStart.LAZY, block = { VersionCheckTask(this@UpdateManager, z)() })
                checkJob = job
                job.start()
            }
        }
    }

    fun scheduleCleanup() {
        // Replaces any earlier timer, so only the current hiddenAtMs decides when the status is
        // republished.
        cooldownJob?.cancel()
        val timeInMillis = remainingCooldown(state.hiddenAtMs)
        // When there is no dismissal, or it has expired, no timer is needed.
        if (timeInMillis == 0L) {
            return
        }
        cooldownJob = scope.launch {
            // When the dismissal expires the offer may be prompted again.
            scheduler.sleep(timeInMillis)
            synchronized(lock) { publishStatus() }
        }
    }

    fun stopCheck() {
        synchronized(lock) {
            checkRequested = false
            checkJob?.cancel()
            checkJob = null
        }
    }

    suspend fun startDownload(offer: UpdateVersionFile, generation: Long): DownloadState {
        val n = getFinalFile(offer)
        val f = getPartFile(offer)
        return try {
            updatesDir.mkdirs()
            if (network.currentState() == ConnectivityState.NONE) {
                return downloadFailed()
            }
            // An existing final file is reused only if it still passes the size and hash checks;
            // otherwise both files are dropped and this attempt fails.
            if (n.isFile) {
                if (isValidFile(n, offer)) {
                    return ReadyState(n.absolutePath)
                }
                n.delete()
                f.delete()
                return downloadFailed()
            }
            val fileLength = f.length()
            // Passes the part file's current length to the downloader, for example 3,000 of 10,000
            // bytes; a part file already at full size skips straight to verification.
            if (fileLength < offer.apkSize) {
                when (downloader.download(offer, f, fileLength, DownloadProgressListener(this, generation))) {
                    DownloadOutcome.COMPLETED -> Unit
                    DownloadOutcome.FAILED -> return downloadFailed()
                    // Only a corrupted outcome discards the partial data; a plain failure keeps it
                    // for the next attempt.
                    DownloadOutcome.CORRUPTED -> {
                        f.delete()
                        return downloadFailed()
                    }

                    DownloadOutcome.STORAGE_FULL -> return DownloadFailure(DownloadErrorType.STORAGE_FULL)
                }
            }
            // Throws if the coroutine was cancelled during the transfer; that exception is not an
            // IOException, so the catch below does not swallow it.
            coroutineContext.ensureActive()
            if (!isValidFile(f, offer)) {
                f.delete()
                downloadFailed()
            } else {
                synchronized(lock) {
                    // Holding the lock keeps cancelDownload from raising the generation between
                    // this check and the rename; a failed rename is also reported as a failure.
                    if (downloadGeneration == generation && f.renameTo(n)) {
                        ReadyState(n.absolutePath)
                    } else {
                        downloadFailed()
                    }
                }
            }
        } catch (_: IOException) {
            // An IOException from the file or download work becomes the generic download failure.
            downloadFailed()
        }
    }

    companion object {
        fun downloadFailed(): DownloadFailure = DownloadFailure(DownloadErrorType.DOWNLOAD_FAILED)

        fun isValidFile(fVar: File, offer: UpdateVersionFile): Boolean {
            // Checking the length first rejects a wrong-sized file without hashing it.
            if (fVar.length() != offer.apkSize) {
                return false
            }
            val messageDigest = MessageDigest.getInstance("SHA-256")
            FileInputStream(fVar).use { fileInputStream ->
                val bArr = ByteArray(8192)
                while (true) {
                    val read = fileInputStream.read(bArr)
                    if (read < 0) {
                        break
                    }
                    messageDigest.update(bArr, 0, read)
                }
            }
            // Each byte becomes two lowercase hex digits, so apkSha256 matches only when it is
            // stored in lowercase hex.
            return messageDigest.digest().joinToString("") { b: Byte ->
                "%02x".format(
                    b
                )
            } == offer.apkSha256
        }
    }
}

// Writes every queued state to the status file; a failed write is rolled back.
suspend fun UpdateManager.saveUsageSnapshot() {
    // The loop ends only when requests is closed.
    for (saved in requests) {
        var stream: FileOutputStream? = null
        try {
            stream = stateFile.startWrite()
            stream.write(JsonConfig.json.encodeToString(StoredUpdateSerializer.INSTANCE, saved).toByteArray())
            stateFile.finishWrite(stream)
        } catch (e: IOException) {
            if (stream != null) {
                // failWrite discards the unfinished data and leaves the last completed file in
                // place.
                stateFile.failWrite(stream)
            }
        }
    }
}
