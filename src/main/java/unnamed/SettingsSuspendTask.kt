package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext

import org.miledex.android.ui.SettingsActivity

/**
 * A job of the settings screen; the kind picks it. Kind 0 logs out (not a revoked session) and
 * then sends the user to Welcome; kind 1 follows the profile state and shows the signed-in
 * account's own profile.
 */
class SettingsSuspendTask(
    private val activity: SettingsActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Any?>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val session = activity.getMileDexApplication().getSession()
        when (kind.toInt()) {
            0 -> {
                session.logout(session.session, false, currentCoroutineContext()[Job]!!)
                activity.goToWelcome()
            }
            1 -> session.profileFlow.collect(SuspendActionHandler(activity.account, activity, 5))
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}
