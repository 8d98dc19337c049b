package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.miledex.android.call.CallSetupActivity

/**
 * The call-setup screen's collector (kind 1): the checklist only stands for an ACTIVE session, so
 * the screen closes when the account leaves that state.
 */
class CallSetupCollector(
    val activity: CallSetupActivity,
    completion: Continuation<Unit>?,
    val kind: Byte
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            1 -> activity.mileDexApplication.session.accountStatus.collect { status ->
                if (status != AccountStatus.ACTIVE && !activity.isFinishing) {
                    activity.finish()
                }
            }
            else -> throw IllegalStateException("kind $kind is not in the build yet")
        }
    }
}
