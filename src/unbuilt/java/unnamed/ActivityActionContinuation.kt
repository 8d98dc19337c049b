// Parked part of ActivityActionContinuation.kt (src/main/java/unnamed/ActivityActionContinuation.kt):
// the screen jobs other than the app's update-state job. They go back into the built file, as
// kinds of ActivityActionContinuation, when their screens are in the build.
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
import org.miledex.android.ui.ChangePasswordActivity
import org.miledex.android.ui.ChatActivity
import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.LogInActivity
import org.miledex.android.ui.NewChatActivity

private suspend fun changePasswordActivityAction(ctx: ChangePasswordActivity) {
    // Collect suspends this action for as long as the flow keeps emitting.
    ctx.viewModel.passwordState.collect(ActivityRenderAdapter(ctx, 0))
}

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

private suspend fun logInActivityAction(ctx: LogInActivity) {
    val v = ctx.app().controller().logIn(ctx.usernameField.text, ctx.passwordField.text)
    // Loading is cleared before any branch, so every outcome leaves the form usable.
    ctx.setLoading(false)
    when (v) {
        is Success -> {
            when (val u: LoginResult = v.value) {
                is LoginSuccess -> {
                    val intent = Intent(ctx, ChatsActivity::class.java).apply {
                        putExtra("from_registration", false)
                        // Clearing the task keeps back navigation from returning to the login
                        // screen.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    ctx.startActivity(intent)
                    ctx.finish()
                }
                InvalidCredentials -> {
                    ctx.alertState = AlertState.WRONG_CREDENTIALS
                    ctx.updateAlert()
                    ctx.scrollView.scrollTo(0, 0)
                }
                AccountClosedError -> {
                    ctx.alertState = AlertState.ACCOUNT_CLOSED
                    ctx.updateAlert()
                    ctx.scrollView.scrollTo(0, 0)
                }
            }
        }
        is Failure -> {
            when (val u: LoginError = v.error) {
                is TooManyTriesError -> {
                    ctx.alertState = AlertState.TOO_MANY_TRIES
                    // Floored at 1 so the lockout never shows zero seconds.
                    ctx.retrySeconds = LogInActivity.millisToSeconds(u.retryAfter).coerceAtLeast(1)
                    ctx.updateAlert()
                    ctx.scrollView.scrollTo(0, 0)
                    ctx.refreshLockout()
                }
                NoInternetError -> {
                    ctx.alertState = AlertState.NO_INTERNET
                    ctx.updateAlert()
                    ctx.scrollView.scrollTo(0, 0)
                }
                is GenericError, UnknownError -> {
                    ctx.alertState = AlertState.GENERIC
                    ctx.updateAlert()
                    ctx.scrollView.scrollTo(0, 0)
                }
            }
        }
    }
}

private suspend fun newChatActivityAction(ctx: NewChatActivity) {
    val res = ctx.app().controller().refreshUsers()
    // Skipped once the activity is gone, and UnknownError is never reported.
    if (!ctx.isFinishing && !ctx.isDestroyed && res is Failure && res.error !is UnknownError) {
        // only report the failure when there is nothing loaded to show
        val state = ctx.app().controller().newChatState.value
        if (state.loaded && state.users.isEmpty()) {
            ctx.snackbarHost.show(ctx.getString(R.string.common_snackbar_failed))
        }
    }
}

