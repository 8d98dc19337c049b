package unnamed

import android.content.ClipData
import android.content.Intent
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import org.miledex.android.MainActivity
import org.miledex.android.MileDexApplication
import org.miledex.android.R
import org.miledex.android.ui.AboutActivity
import org.miledex.android.ui.ChangePasswordActivity
import org.miledex.android.ui.ChatActivity
import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.LogInActivity
import org.miledex.android.ui.NewChatActivity
import org.miledex.android.ui.UpdateActivity

/**
 * A job launched for a screen or the app; the kind picks it. Kind 6: the app job, which follows the
 * update state while the app is in the foreground; kind 5: the new chat screen's refresh of the people
 * (NewChatSuspend.kt); kind 2: the chat screen invites the other person of a direct chat again. Kind 20: the About screen's problem report, shared
 * through the FileProvider. Kind 21: the Change password screen follows the operation in progress.
 */
class ActivityActionContinuation(
    private val target: Any,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Any?>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            2 -> chatActivityAction(target as ChatActivity)
            5 -> newChatActivityAction(target as NewChatActivity)
            6 -> mileDexApplicationAction(target as MileDexApplication)
            20 -> aboutActivityAction(target as AboutActivity)
            21 -> changePasswordActivityAction(target as ChangePasswordActivity)
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}

private suspend fun mileDexApplicationAction(ctx: MileDexApplication) {
    ctx.getSession().updateState.collect(ApplicationStateCollector(ctx, 5))
}

/**
 * Collects a flow for the app; the kind picks what a value does. Kind 5: when the update becomes
 * required, the current screen (other than MainActivity and UpdateActivity) is replaced by
 * UpdateActivity in a cleared task.
 */
class ApplicationStateCollector(private val app: MileDexApplication, private val kind: Byte) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            5 -> {
                val activity = app.currentActivity ?: return
                if ((value as UpdateState).isRequired && activity !is MainActivity && activity !is UpdateActivity && !activity.isFinishing) {
                    val intent = Intent(activity, UpdateActivity::class.java).putExtra("required", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}

// settings:
private suspend fun changePasswordActivityAction(ctx: ChangePasswordActivity) {
    // Collect suspends this action for as long as the flow keeps emitting.
    ctx.viewModel.passwordOperation.collect(ActivityRenderAdapter(ctx, 0))
}

private suspend fun aboutActivityAction(ctx: AboutActivity) {
    // If writing the report fails, a failure snackbar is shown and nothing is shared.
    val reportFile = try {
        withContext(Dispatchers.IO) {
            aboutReportWriter(ctx)
        }
    } catch (e: IOException) {
        ctx.rootView.show(ctx.getString(R.string.common_snackbar_failed))
        return
    }

    // The authority must match the provider declared as the package name plus ".fileprovider".
    val uri = FileProvider.getUriForFile(
        ctx,
        "${ctx.packageName}.fileprovider",
        reportFile
    ).buildUpon().run {
        appendQueryParameter("displayName", "miledex-problem-report.txt")
        build()
    }

    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    // ClipData together with the read-grant flag lets the receiving app open the URI.
    intent.clipData = ClipData.newUri(ctx.contentResolver, "miledex-problem-report.txt", uri)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    ctx.startActivity(Intent.createChooser(intent, null))
}

// The report: the app's version, the device and Android release, the account status and the
// last crash if one was recorded; no messages. It is written to the cache for sharing.
private fun aboutReportWriter(ctx: AboutActivity): File {
    val app = ctx.getMileDexApplication()
    val report = StringBuilder()
    report.append("MileDex ").append(ctx.getString(R.string.settings_version, "1.0")).append('\n')
    report.append("Android ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n")
    report.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
    report.append("Account: ").append(app.getSession().accountStatus.value).append('\n')
    val crash = File(ctx.filesDir, "last-crash.txt")
    if (crash.exists()) {
        report.append("\nLast crash:\n").append(crash.readText())
    }
    val dir = File(ctx.cacheDir, "reports")
    if (!dir.isDirectory && !dir.mkdirs()) {
        throw IOException("cannot create " + dir)
    }
    val file = File(dir, "miledex-problem-report.txt")
    file.writeText(report.toString())
    return file
}

private suspend fun chatActivityAction(ctx: ChatActivity) {
    val res = ctx.mileDexApplication.session.invite(ctx.chatId)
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
        // An ended session is not reported here: it goes to log-in.
        is Failure -> if (res.error !== UnauthorizedError.INSTANCE) {
            ctx.snackbarHost.show(
                ctx.getString(R.string.common_snackbar_failed)
            )
        }
    }
}

/** The chat screen's snackbar host. */
private val ChatActivity.snackbarHost: NewMessagesOverlay
    get() = newMessagesOverlay

suspend fun logInActivityAction(ctx: LogInActivity) {
    val v = ctx.mileDexApplication.session.login(ctx.usernameField.text, ctx.passwordField.text)
    // Loading is cleared before any branch, so every outcome leaves the form usable.
    ctx.setLoading(false)
    when (v) {
        is Success -> {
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
