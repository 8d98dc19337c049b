// Parked part of ActivityActionContinuation.kt: the screen jobs whose screens are not in the build
// yet. The app's update-state job (kind 6) and logInActivityAction are built, in
// src/main/java/unnamed/ActivityActionContinuation.kt; these go back there with their screens.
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

private suspend fun chatActivityAction(ctx: ChatActivity) {
    val res = ctx.app().controller().invite(ctx.chatId)
    // The activity may have closed while invite was suspended, so no UI is touched after that.
    if (ctx.isFinishing || ctx.isDestroyed) return
    ctx.directLeftBar.inviting = false

    when (res) {
        is Success -> when (val v = res.value) {
            AccountActive -> { }
            is AccountClosed -> {
                ctx.snackbarHost.show(
                    ctx.getString(R.string.chat_account_closed, v.name)
                )
            }
        }
        is Failure -> if (res.error !is UnknownError) {
            ctx.snackbarHost.show(
                ctx.getString(R.string.common_snackbar_failed)
            )
        }
    }
}

private suspend fun connectionWaiterAction(ctx: ConnectionWaiter) {
    ctx.sync()
}

