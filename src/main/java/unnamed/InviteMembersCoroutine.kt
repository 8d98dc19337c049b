package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.miledex.android.R
import org.miledex.android.ui.InviteMembersActivity
import kotlin.coroutines.Continuation
import unnamed.UnauthorizedError as CancelledError

/**
 * The invite screen's jobs (IM1), launched on its lifecycle scope; the kind picks one: 0 Find (the
 * username lookup), 1 Invite (true closes the screen), 2 to 5 the invite session, the people, the
 * group and the account followed, 6 those four followed while started, 7 the people refreshed.
 */
class InviteMembersCoroutine(private val activity: InviteMembersActivity, completion: Continuation<*>?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> lookupUsername()
            1 -> lookupAndClose()
            2 -> observeChatEvents()
            3 -> observeMembers()
            4 -> observeInvites()
            5 -> observeRooms()
            6 -> collectState()
            else -> refreshSession()
        }
    }

    private fun reportFailure() {
        activity.snackbar.show(activity.getString(R.string.common_snackbar_failed))
    }

    suspend fun lookupUsername() {
        val invite = activity.session()
        val result = withContext(Dispatchers.IO, LookupUsernameBlock(invite, null))
        // Cancellation and a finishing activity are not reported; only other failures show the
        // snackbar.
        if (result is Failure && !(result.error is CancelledError || activity.isFinishing)) { reportFailure() }
    }

    suspend fun lookupAndClose() {
        val invite = activity.session()
        val result = withContext(Dispatchers.IO, LookupAndCloseBlock(invite, null))
        // Nothing is shown once the activity is finishing, whatever the result.
        if (!activity.isFinishing) {
            when (result) {
                is Failure -> { if (!(result.error is CancelledError || activity.isFinishing)) { reportFailure() }
                }

                is Success -> {
                    // A false result counts as a failure; only true closes the screen.
                    if (result.value as Boolean) activity.closeScreen()
                    else reportFailure()
                }
            }
        }
    }

    suspend fun observeChatEvents() { activity.session().chatEvents.collect(InviteMembersHandler(activity, 0)) }

    suspend fun observeMembers() { activity.session().members.collect(InviteMembersHandler(activity, 1)) }

    suspend fun observeInvites() { activity.session().invites.collect(InviteMembersHandler(activity, 2)) }

    suspend fun observeRooms() { activity.session().rooms.collect(InviteMembersHandler(activity, 3)) }

    suspend fun collectState() {
        // Runs the block each time the activity reaches STARTED and cancels it when it drops below
        // that state.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { launch { observeChatEvents() }; launch { observeMembers() }; launch { observeInvites() }; launch { observeRooms() } }
    }

    suspend fun refreshSession() {
        val result = activity.session().refresh()
        if (result is Failure && !(result.error is CancelledError || activity.isFinishing)) { reportFailure() }
    }
}

/** "Find": the username lookup of the invite session, run by lookupUsername on the IO dispatcher. */
class LookupUsernameBlock(private val session: Session, completion: Continuation<*>?) : suspend (CoroutineScope) -> Result {
    override suspend fun invoke(scope: CoroutineScope): Result = session.findInvitePerson()
}

/** "Invite": the selected people invited, run by lookupAndClose on the IO dispatcher. */
class LookupAndCloseBlock(private val session: Session, completion: Continuation<*>?) : suspend (CoroutineScope) -> Result {
    override suspend fun invoke(scope: CoroutineScope): Result = session.sendInvites()
}

// What this file follows, under its names: the invite session, the people, the group and the account.
private val Session.chatEvents get() = inviteMembersState
private val Session.members get() = contactsState
private val Session.invites get() = groupInfoState
private val Session.rooms get() = accountStatus
private suspend fun Session.refresh() = refreshUsers()
