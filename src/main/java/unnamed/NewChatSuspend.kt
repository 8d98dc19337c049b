package unnamed

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.miledex.android.R
import org.miledex.android.ui.ChatActivity
import org.miledex.android.ui.NewChatActivity

internal suspend fun NewChatActivity.newChatSuspend(viewModel: Session) {
    // The collectors run only while the activity is at least started, and they restart each time
    // it returns to that state.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { viewModel.accountStatus.collect(NoticeObserver(this@newChatSuspend, 4)) }
        launch { viewModel.contactsState.collect(NewChatObserver(this@newChatSuspend, viewModel, 0)) }
        launch { viewModel.connectivity.collect(NewChatObserver(this@newChatSuspend, viewModel, 1)) }
    }
}

/** Starts the screen's collectors in its lifecycle scope (onCreate). */
fun NewChatActivity.launchNewChatSuspend(viewModel: Session): Job =
    lifecycleScope.launch { newChatSuspend(viewModel) }

/**
 * Follows the account for a people screen; kind 4 (new chat): an ended session goes to log-in,
 * a signed-out account to welcome.
 */
class NoticeObserver(private val activity: NewChatActivity, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value as AccountStatus) {
            AccountStatus.SESSION_ENDED -> activity.goToLogIn()
            AccountStatus.SIGNED_OUT -> activity.goToWelcome()
            AccountStatus.ACTIVE -> {}
        }
    }
}

/** One direct-chat job at a time (NewChatCallback): opens the chat with user. */
fun NewChatActivity.launchJoinNewChat(user: FoundUser): Job =
    lifecycleScope.launch { joinNewChat(user) }

suspend fun NewChatActivity.joinNewChat(user: FoundUser) {
    val session = getMileDexApplication().getSession()
    val result = session.openDirectChat(user)
    if (isFinishing || isDestroyed) return
    when (result) {
        is Success -> {
            val chatId = result.value
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("chat_id", chatId as String)
            startActivity(intent)
            finish()
        }

        is Failure -> if (result.error !== UnauthorizedError.INSTANCE) {
            snackbarHost
                .show(getString(R.string.common_snackbar_failed))
        }
    }
}

/** onStart's refresh of the people (ActivityActionContinuation kind 5). */
internal suspend fun newChatActivityAction(ctx: NewChatActivity) {
    val res = ctx.getMileDexApplication().getSession().refreshUsers()
    // Skipped once the activity is gone, and an ended session is never reported here.
    if (!ctx.isFinishing && !ctx.isDestroyed && res is Failure && res.error !== UnauthorizedError.INSTANCE) {
        // only report the failure when there is nothing loaded to show
        val state = ctx.getMileDexApplication().getSession().contactsState.value
        if (!state.loaded || state.people.isEmpty()) {
            ctx.snackbarHost.show(ctx.getString(R.string.common_snackbar_failed))
        }
    }
}
