package unnamed

import org.miledex.android.ui.CreateAccountActivity

public class TokenValidityCheck(
    private val activity: CreateAccountActivity,
    private val token: String,
    private val usernameStep: Boolean,
) {
    public suspend fun run() {
        val session = activity.accountManager().currentSession()

        // With no network the request is skipped and the result is a NotJoined failure.
        val result = if (session.connectivity.networkState.current() == NetworkType.NONE)
            Failure(NotJoined)

        else {
            val api = session.api
            val urlBuilder = api.baseUrl.newBuilder()
            urlBuilder.addPathSegments("_matrix/client/v1/register/m.login.registration_token/validity")
            urlBuilder.addQueryParameter("token", token)

            val requestBuilder = RequestBuilder()
            requestBuilder.url = urlBuilder.build()
            requestBuilder.get()
            requestBuilder.header("Accept", "application/json")

            api.executeRequest(
                HttpRequest(requestBuilder),
                ResponseParser(9.toByte()),
            )
        }

        // The busy state is cleared before any outcome is rendered, so success and failure both
        // leave the screen usable.
        activity.setBusy(null, false)

        when (result) {
            is ResultSuccess -> if (result.value) {
                // Without the username step the total step count stays as it was.
                if (usernameStep)
                    activity.totalSteps = 2

                activity.step = Step.NAME_AND_USERNAME
                activity.renderStep()
                activity.nameField.editText.requestFocus()

            } else {
                // A token reported invalid keeps three steps and sends focus back to the invite
                // code field.
                activity.totalSteps = 3
                activity.inviteError = InviteCodeError.WRONG
                activity.renderStep()
                activity.inviteCodeField.editText.requestFocus()
            }

            is Failure -> {
                activity.totalSteps = 3
                activity.alertKind = CreateAccountActivity.toAlertKind(result.error)
                activity.renderStep()

            }
        }
    }
}
