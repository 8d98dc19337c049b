/*
 * Suspend bodies run off the screens: saving the profile name with the picked avatar, showing
 * storage usage on the data and storage screen (AsyncTaskRunner kind 4), and writing each tracked
 * usage event to the usage file (kind 5) in a start, finish or fail write cycle.
 */
package unnamed

import java.io.FileOutputStream
import java.io.IOException
import org.miledex.android.R
import org.miledex.android.ui.DataAndStorageActivity
import org.miledex.android.ui.ProfileActivity
import unnamed.DataUsageTracker as UsageTracker

private val COMMON_SNACKBAR_FAILED = R.string.common_snackbar_failed

suspend fun ProfileActivity.updateProfileName(name: String?) {
    val session = viewModel
    val picked = pickedAvatar
    val next = name?.trim()
    // A given name must be 1 to 40 characters after trimming.
    val result = if (next != null && next.length !in 1..40) {
        // A name outside the range fails here with a 400 error and no update is made. For example,
        // "   " trims to an empty name of length 0. A null name skips the check.
        Failure(MatrixError(400, "M_INVALID_PARAM"))
    } else {
        session.updateProfile(true) { session.updateProfile(it, next, picked) }
    }

    when (result) {
        is Success -> finish()
        is Failure -> if (!isFinishing) {
            ProfileActivity.updateViews(this, ownProfile, false, false, 6)
            snackbar.show(getString(COMMON_SNACKBAR_FAILED))
        }
        else -> {}
    }
}

suspend fun DataAndStorageActivity.refreshStorageUsage() {
    val bytes = viewModel.storageUsage()
    setStorageUsed(bytes)
}

// Persist the current usage state.
suspend fun UsageTracker.saveUsageFile() {
    for (saved in usageEvents) {
        var stream: FileOutputStream? = null
        try {
            stream = usageFile.startWrite()
            stream.write(JsonConfig.json.encodeToString(StoredUsageSerializer.INSTANCE, saved).toByteArray())
            usageFile.finishWrite(stream)
        } catch (e: IOException) {
            // stream is still null only when startWrite itself threw, so there is no write to
            // fail. The loop then goes on to the next event.
            if (stream != null) {
                usageFile.failWrite(stream)
            }
        }
    }
}
