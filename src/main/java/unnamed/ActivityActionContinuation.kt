package unnamed

import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.LogInActivity

suspend fun logInActivityAction(ctx: LogInActivity) {
    val v = ctx.mileDexApplication.session.login(ctx.usernameField.text, ctx.passwordField.text)
    // Loading is cleared before any branch, so every outcome leaves the form usable.
    ctx.setLoading(false)
    when (v) {
        is ResultError -> {
            when (val u: LoginResult = v.value as LoginResult) {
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
            when (val u: FailureReason = v.error) {
                is RateLimitedError -> {
                    ctx.alertState = AlertState.TOO_MANY_TRIES
                    // Floored at 1 so the lockout never shows zero seconds.
                    ctx.retrySeconds = LogInActivity.millisToSeconds(u.retryAfterMs).coerceAtLeast(1)
                    ctx.updateAlert()
                    ctx.scrollView.scrollTo(0, 0)
                    ctx.refreshLockout()
                }
                NoInternetError.INSTANCE -> {
                    ctx.alertState = AlertState.NO_INTERNET
                    ctx.updateAlert()
                    ctx.scrollView.scrollTo(0, 0)
                }
                is MatrixError, UnauthorizedError.INSTANCE -> {
                    ctx.alertState = AlertState.GENERIC
                    ctx.updateAlert()
                    ctx.scrollView.scrollTo(0, 0)
                }
            }
        }
    }
}

// Counts the lockout down once per second until it ends or the scope is cancelled.
suspend fun LogInActivity.unlockLoginForm(scope: CoroutineScope) {
    // Checks the given scope each pass, so cancelling it stops the countdown after the current
    // delay.
    while (scope.isActive) {
        val lockoutUntil = mileDexApplication.session.loginRetryDelayMs()
        if (lockoutUntil <= 0L) {
            retrySeconds = 0
            if (alertState == AlertState.TOO_MANY_TRIES) {
                alertState = AlertState.NONE
            }
            updateAlert()
            break
        }

        val seconds = LogInActivity.millisToSeconds(lockoutUntil)
        // Redraws only when the number or the alert changes, not on every tick.
        if (seconds != retrySeconds || alertState != AlertState.TOO_MANY_TRIES) {
            retrySeconds = seconds
            alertState = AlertState.TOO_MANY_TRIES
            updateAlert()
        }
        // Sleeps until the shown count should drop by one, plus 10 ms, and never less than 26 ms;
        // with lockoutUntil 2500 and seconds 3 it waits 500 + 10 = 510 ms.
        delay(maxOf(lockoutUntil - (seconds - 1) * 1000L, 16L) + 10L)
    }
}
