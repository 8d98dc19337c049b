/*
 * Runs one suspend action chosen by mode against target, which each branch casts to the type it
 * needs, so a target of the wrong type throws ClassCastException. Most branches call a repository
 * or helper, then, if the activity is still alive, update views or show a failure snackbar,
 * leaving network errors silent. Mode 1 returns the value from first and mode 2 the result of
 * collect; every other branch returns Unit.
 */
package unnamed

import android.content.ClipData
import android.content.Intent
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.AboutActivity
import org.miledex.android.ui.ChangePasswordActivity
import org.miledex.android.ui.ChatActivity
import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.LogInActivity
import org.miledex.android.ui.NewChatActivity
import java.io.File
import java.io.IOException

internal class ActivityActions(
    private val target: Any?,
    private val mode: Int,
) {
    suspend fun run(): Any? {
        return when (mode) {
            0 -> {
                val me = target as AboutActivity
                // Only an IOException from building the report becomes null, which leads to the
                // failure snackbar; other exceptions propagate to the caller.
                val report = try {
                    withContext(Dispatchers.IO) {
                        buildProblemReport(me)
                    }
                } catch (e: IOException) {
                    null
                }
                if (report != null) {
                    // The authority is the package name plus ".fileprovider", and FileProvider
                    // throws if no provider with that authority is declared; the displayName query
                    // parameter names the shared file.
                    val uri = FileProvider.getUriForFile(
                        me,
                        me.packageName + ".fileprovider",
                        report
                    ).buildUpon().appendQueryParameter(
                        "displayName",
                        "miledex-problem-report.txt"
                    ).build()
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    // The URI is also set as ClipData so the read-permission flag below applies to
                    // it in whichever app the chooser launches.
                    intent.clipData =
                        ClipData.newUri(
                            me.contentResolver,
                            "miledex-problem-report.txt",
                            uri
                        )
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    me.startActivity(Intent.createChooser(intent, null))
                } else {
                    me.snackbar.show(
                        me.getString(R.string.common_snackbar_failed)
                    )
                }
                Unit
            }
            1 -> {
                val repo = target as ChatSyncController
                // Suspends until isReady emits true and returns that first true value.
                repo.connection.isReady.first { it }
            }
            2 -> {
                val me = target as ChangePasswordActivity
                val repo = me.repository() as ChatSyncController
                // Suspends for as long as the flow keeps emitting, handing each state to the
                // activity through a collector in mode 0.
                repo.changePasswordState.collect(ChangePasswordStateCollector(me, 0))
            }
            3 -> {
                val me = target as ChatActivity
                val repo = me.appContainer().repository()
                val result = (repo as ChatSyncController).sendInvite(
                    me.chatId
                )
                // The activity can be finished or destroyed while sendInvite suspends, so views
                // are touched only if it is still alive.
                if (!me.isFinishing && !me.isDestroyed) {
                    // The inviting flag is cleared on every outcome, success or error.
                    me.directLeftBar.isInviting = false
                    when (result) {
                        is Ok -> {
                            when (val inviteResult = result.value) {
                                // A sent invite needs no feedback; a closed account is reported by
                                // its name.
                                InviteSent -> {}
                                is InviteAccountClosed -> {
                                    me.snackbarHost.show(
                                        me.getString(
                                            R.string.chat_account_closed,
                                            inviteResult.accountName
                                        )
                                    )
                                }
                            }
                        }
                        is Err -> {
                            val err = result.error
                            if (err !is NetworkError) {
                                me.snackbarHost.show(
                                    me.getString(R.string.common_snackbar_failed)
                                )
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                // Modes 4 and 5 only invoke the target's callback.
                val callback = target as SyncTrigger
                callback.trigger()
                Unit
            }
            5 -> {
                val callback = target as RefreshTrigger
                callback.refresh()
                Unit
            }
            6 -> {
                val me = target as LogInActivity
                val repo = me.appContainer().repository()
                val username = me.usernameField
                val password = me.passwordField
                val result = repo.logIn(
                    username.text,
                    password.text
                )
                // Loading is turned off after logIn returns, whatever the outcome.
                me.setLoading(false)

                when (result) {
                    is Ok -> {
                        when (val versions = result.value) {
                            is LoginSucceeded -> {
                                val intent = Intent(
                                    me,
                                    ChatsActivity::class.java
                                )
                                intent.putExtra("from_registration", false)
                                // The old task is cleared so the chat list starts fresh and Back
                                // does not return to this screen, which finishes below.
                                intent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                                me.startActivity(intent)
                                me.finish()
                            }
                            LoginWrongCredentials -> {
                                // Each rejection sets its own loginError, shows it and scrolls the
                                // form back to the top.
                                me.loginError = LogInError.WRONG_CREDENTIALS
                                me.showLoginError()
                                me.scrollView.scrollTo(0, 0)
                            }
                            LoginAccountClosed -> {
                                me.loginError = LogInError.ACCOUNT_CLOSED
                                me.showLoginError()
                                me.scrollView.scrollTo(0, 0)
                            }
                            LoginAccountLocked -> {
                                me.loginError = LogInError.ACCOUNT_LOCKED
                                me.showLoginError()
                                me.scrollView.scrollTo(0, 0)
                            }
                            LoginAdminConsoleOnly -> {
                                me.loginError = LogInError.ADMIN_CONSOLE_ONLY
                                me.showLoginError()
                                me.scrollView.scrollTo(0, 0)
                            }
                        }
                    }
                    is Err -> {
                        when (val error = result.error) {
                            is RetryAfterFailure -> {
                                me.loginError = LogInError.TOO_MANY_TRIES
                                // The wait is the seconds until retryAfter, raised to at least 1,
                                // so a retryAfter already past, say -3 seconds, still gives a
                                // one-second countdown.
                                me.retryDelaySeconds = LogInActivity.secondsUntil(error.retryAfter).coerceAtLeast(
                                    1
                                )

                                me.showLoginError()
                                me.scrollView.scrollTo(0, 0)
                                // The timer starts only after the error and the delay are both
                                // set.
                                me.startRetryTimer()
                            }
                            MatrixErrorCode -> {
                                // MatrixErrorCode maps to NO_INTERNET, while MatrixError and
                                // NetworkError fall to the generic message below.
                                me.loginError = LogInError.NO_INTERNET
                                me.showLoginError()
                                me.scrollView.scrollTo(0, 0)
                            }
                            is MatrixError, NetworkError -> {
                                me.loginError = LogInError.GENERIC
                                me.showLoginError()
                                me.scrollView.scrollTo(0, 0)
                            }
                        }
                    }
                }
                Unit
            }
            else -> {
                val me = target as NewChatActivity
                val result = me.appContainer().repository()
                    .refreshUserList()
                // A failure counts only when the activity is alive and the error is not a network
                // error.
                if (!me.isFinishing && !me.isDestroyed && result is Err && result.error !is NetworkError) {
                    // The state is read after refreshUserList returns, so it reflects whatever the
                    // refresh left in place.
                    val roomList =
                        (me.appContainer().repository() as ChatSyncController).userListState.value

                    // Only report the failure when nothing is shown yet.
                    if (roomList.loaded && roomList.items.isEmpty()) {
                        me.snackbarHost.show(
                            me.getString(R.string.common_snackbar_failed)
                        )
                    }
                }
                Unit
            }
        }
    }

    /**
     * Called inside the IO block, so any IOException from ErrorUtils.buildReport reaches the catch
     * in mode 0.
     */
    private fun buildProblemReport(c: AboutActivity): File {
        return ErrorUtils.buildReport(
            c
        )
    }
}
