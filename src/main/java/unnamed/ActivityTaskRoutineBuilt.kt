/*
 * The built task of ActivityTaskRoutine.kt (the first commit's file, parked whole in src/unbuilt:
 * its create-account task is not in the build): the call screen's participant load, and the
 * coroutine class the call screen launches it through.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.miledex.android.R
import org.miledex.android.call.CallActivity

/** Kind 0: loads one participant of the call screen (runCallActivityTask). */
class ActivityTaskRoutine(
    @JvmField val activity: CallActivity,
    @JvmField val member: CallMicInfo,
    @JvmField val isSelf: Boolean,
    completion: Continuation<Unit>?,
    @JvmField val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCallActivityTask(activity, member, isSelf)
    }
}

suspend fun runCallActivityTask(
    activity: CallActivity,
    payload: CallMicInfo,
    isSelf: Boolean,
) {
    val component = activity.mileDexApplication.session
    val participant = component.fetchParticipant(activity.chatId, payload.user, payload.name)
    // The participant is cached before its id leaves the pending set, so a lookup never finds it
    // in neither place.
    activity.userCache[payload.user] = participant
    activity.pendingUserIds.remove(payload.user)
    val view = activity.rowViews[payload.user] as ParticipantRow?
    if (view != null) {
        // The user's own row shows the localized "you" label instead of the fetched name.
        view.setPerson(
            if (isSelf) participant.copy(name = activity.getString(R.string.common_you))
            else participant,
        )
        return
    }
}
