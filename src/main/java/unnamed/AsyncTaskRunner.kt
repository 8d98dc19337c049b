package unnamed

import java.io.FileOutputStream
import java.io.IOException

// Writes every queued state to the status file; a failed write is rolled back.
suspend fun UpdateManager.saveUsageSnapshot() {
    // Each state is a separate write, so one failed write does not stop the rest.
    for (saved in requests) {
        var stream: FileOutputStream? = null
        try {
            stream = stateFile.startWrite()
            stream.write(JsonConfig.json.encodeToString(StoredUpdateSerializer.INSTANCE, saved).toByteArray())
            stateFile.finishWrite(stream)
        } catch (e: IOException) {
            // The stream is null when startWrite itself threw, and then there is nothing to roll
            // back.
            if (stream != null) {
                stateFile.failWrite(stream)
            }
        }
    }
}
