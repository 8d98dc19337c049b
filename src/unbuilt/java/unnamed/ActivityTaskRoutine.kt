/*
 * Holds background tasks for two screens. The call task fetches a participant through the sync
 * controller, caches it, drops it from the pending ids and refreshes its row if one is shown. The
 * account task asks the server whether a registration token is valid. It then moves the screen to
 * the name step, shows an invite-code error or shows an alert.
 */
package unnamed

import org.miledex.android.R
import org.miledex.android.call.CallActivity
import org.miledex.android.ui.CreateAccountActivity

suspend fun runCallActivityTask(
    activity: CallActivity,
    payload: CallMicInfo,
    isSelf: Boolean,
) {
    val component = activity.appServices().component() as ChatSyncController
    val participant = component.fetchParticipant(activity.chatId, payload.user, payload.name)
    // The participant is cached before its id leaves the pending set, so a lookup never finds it
    // in neither place.
    activity.userCache[payload.user] = participant
    activity.pendingUserIds.remove(payload.user)
    val view = activity.rowViews[payload.user]
    if (view != null) {
        // The user's own row shows the localized "you" label instead of the fetched name.
        view.setPerson(
            if (isSelf) participant.copy(name = activity.getString(R.string.common_you))
            else participant,
        )
        return
    }
}

suspend fun runCreateAccountTask(
    activity: CreateAccountActivity,
    token: String,
    isSelf: Boolean,
) {
    val component = activity.appServices().component() as ChatSyncController
    // Asks the server whether the registration token may be used, unless there is no connection
    val r = (if (component.connectivity.state.current() == ConnectionType.NONE) {
        // No request is made offline; the NoNetwork failure takes the same alert path as any other
        // error.
        Failure(NoNetwork)
    } else {
        val api = component.api
        val urlBuilder = api.baseUrl.newBuilder()
        urlBuilder.appendPath("_matrix/client/v1/register/m.login.registration_token/validity")
        // The token goes in as a query parameter on a plain GET with a JSON Accept header.
        urlBuilder.addQuery("token", token)
        val url = urlBuilder.build()
        val requestBuilder = RequestBuilder()
        requestBuilder.url = url
        requestBuilder.get()
        requestBuilder.header("Accept", "application/json")
        api.execute(HttpRequest(requestBuilder), BodyParser(9))
    }) as Result
    when (r) {
        is ResultError -> {
            // The form is unlocked in every outcome before the step changes.
            activity.setLocked(null, false)
            // A true value moves on to the name and username step, with two total steps when
            // isSelf is set.
            if (r.value as Boolean) {
                if (isSelf) activity.totalSteps = 2
                activity.step = StepKind.NAME_AND_USERNAME
                activity.refreshStep()
                activity.nameField.editText.requestFocus()
            } else {
                // A rejected token keeps three steps and marks the invite code wrong, so the user
                // can retype it.
                activity.totalSteps = 3
                activity.inviteError = InviteErrorKind.WRONG
                activity.refreshStep()
                activity.inviteCodeField.editText.requestFocus()
            }
        }
        is Failure -> {
            activity.setLocked(null, false)
            activity.totalSteps = 3
            // The alert shown is chosen from the failure's error.
            activity.alertKind = CreateAccountActivity.alertKindFor(r.error)
            activity.refreshStep()
        }
    }
}
