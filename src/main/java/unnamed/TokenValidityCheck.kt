package unnamed

import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import org.miledex.android.ui.CreateAccountActivity

public class TokenValidityCheck(
    private val activity: CreateAccountActivity,
    private val token: String,
    private val fromDeepLink: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    public suspend fun run() {
        val session = activity.mileDexApplication.session

        // With no network the request is skipped and the result is a NoInternetError failure.
        val result = if (session.connectivity.value == ConnectivityState.NONE)
            Failure(NoInternetError.INSTANCE)

        else {
            val api = session.apiClient
            val urlBuilder = api.baseUrl.newBuilder()
            urlBuilder.addPathSegments("_matrix/client/v1/register/m.login.registration_token/validity")
            urlBuilder.addQueryParameter("token", token)

            val requestBuilder = Request.Builder()
            requestBuilder.url(urlBuilder.build())
            requestBuilder.get()
            requestBuilder.header("Accept", "application/json")

            api.executeRequest(
                requestBuilder.build(),
                ResponseDecoder(9.toByte()),
            ) as Result
        }

        // The busy state is cleared before any outcome is rendered, so success and failure both
        // leave the screen usable.
        activity.setBusy(null, false)

        when (result) {
            is Success -> if (result.value as Boolean) {
                // A code that came with a join link counts two steps: the invite step is done for
                // the user. A typed code keeps the step count as it was.
                if (fromDeepLink)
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
