// Parked part of ActivityActionContinuation.kt: the screen jobs whose screens are not in the build
// yet. The app's update-state job (kind 6), logInActivityAction and the chat's invite (kind 2) are
// built, in src/main/java/unnamed/ActivityActionContinuation.kt; these go back there with their screens.
package unnamed

import android.content.ClipData
import android.content.Intent

import androidx.core.content.FileProvider

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.miledex.android.MileDexApplication
import org.miledex.android.R
import org.miledex.android.ui.AboutActivity
import org.miledex.android.ui.ChatActivity
import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.LogInActivity

private suspend fun connectionWaiterAction(ctx: ConnectionWaiter) {
    ctx.sync()
}

