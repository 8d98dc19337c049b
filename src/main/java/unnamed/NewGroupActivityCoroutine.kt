package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.miledex.android.R
import org.miledex.android.ui.NewGroupActivity
import kotlin.coroutines.Continuation

/**
 * The new group screen's jobs (NG1), launched on its lifecycle scope; the kind picks one:
 * 0 Create, 1 Find (the username lookup), 6 the draft, the people and the account followed while
 * started (no draft or no account closes the screen), 7 the people step's refresh (one sync, then
 * the people read again; a failure shows only while the list is empty).
 */
class NewGroupActivityCoroutine(
    @JvmField val activity: NewGroupActivity,
    completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val session = activity.getViewModel()
        when (kind.toInt()) {
            0 -> showFailure(session.createGroup())
            1 -> showFailure(session.findNewGroupPerson())
            6 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { session.newGroupState.collect { if (it == null) activity.finish() else activity.renderState(it) } }
                launch { session.contactsState.collect { session.newGroupState.value?.let { activity.renderSearch(it) } } }
                launch { session.accountStatus.collect { if (it != AccountStatus.ACTIVE) activity.cancelAndFinish() } }
            }
            else -> {
                session.reloadContacts()
                val result = session.refreshUsers()
                if (session.contactsState.value.people.isEmpty()) showFailure(result)
            }
        }
    }

    private fun showFailure(result: Result) {
        if (result is Failure && result.error !== UnauthorizedError.INSTANCE && !activity.isFinishing) {
            activity.snackbar.show(activity.getString(R.string.common_snackbar_failed))
        }
    }
}
