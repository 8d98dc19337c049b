package unnamed

import android.content.Intent
import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.CreateAccountActivity

class CreateAccountCoroutine(
    val pid: CreateAccountActivity,
    val mId: String,
    completion: ContinuationHandle,
    val error: Byte
) : SuspendBlock(2, completion), BinaryFunction {
    var notified = false

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val done = UnitValue.INSTANCE
        val launchScope = scope as LaunchScope?
        val completion = continuation as ContinuationHandle
        // error selects the flow: 0 checks the username, any other value submits the registration.
        return when (error.toInt()) {
            0 -> (create(completion, launchScope) as CreateAccountCoroutine).invokeSuspend(done)
            else -> (create(completion, launchScope) as CreateAccountCoroutine).invokeSuspend(done)
        }
    }

    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
        return when (error.toInt()) {
            // Any nonzero error is carried into the new instance as 1, so the branch stays the
            // same.
            0 -> CreateAccountCoroutine(pid, mId, completion, 0)
            else -> CreateAccountCoroutine(pid, mId, completion, 1)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val done = UnitValue.INSTANCE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        return when (error.toInt()) {
            0 -> {
                CoreUtils.throwOnFailure(result)
                val outcome: Any?
                if (notified) {
                    outcome = result
                } else {
                    val session: ApiClient = pid.services().apiClient()
                    notified = true
                    outcome = session.checkUsername(mId, this)
                    if (outcome === suspended) return suspended
                }
                val response = outcome as ApiResult
                // Progress is hidden before any outcome is handled, including failures.
                pid.showProgress(null, false)
                when (response) {
                    is ApiSuccess -> { // Success
                        when (val check = response.value as UsernameCheck) {
                            UsernameAvailable.INSTANCE -> { // success
                                pid.step = SignupStep.PASSWORD
                                pid.renderStep()
                                // Focus moves to the password field that the new step shows.
                                pid.passwordField.editText.requestFocus()
                            }
                            is UsernameTaken -> { // username taken
                                val suggestion: String? = check.suggestion
                                if (suggestion != null) {
                                    pid.usernameError = UsernameProblem.TAKEN_SUGGESTION
                                    pid.usernameSuggestion = suggestion
                                } else {
                                    pid.usernameError = UsernameProblem.TAKEN_PLAIN
                                    pid.usernameSuggestion = null
                                }
                                pid.renderErrors()
                                pid.usernameField.editText.requestFocus()
                            }
                            UsernameTooShort.INSTANCE -> { // username too short
                                pid.usernameError = UsernameProblem.SHORT
                                pid.renderErrors()
                            }
                            else -> BranchErrors.unexpected(check)
                        }
                    }

                    is ApiFailure -> { // Failure
                        // Transport or server errors become an alert, and the current step is left
                        // unchanged.
                        pid.alertKind = CreateAccountActivity.alertKindFor(response.error)
                        pid.renderErrors()
                    }

                    else -> BranchErrors.unexpected(response)
                }
                done
            }
            else -> {
                CoreUtils.throwOnFailure(result)
                val outcome: Any?
                if (notified) {
                    outcome = result
                } else {
                    val session: ApiClient = pid.services().apiClient()
                    val inviteCode: String = pid.inviteCodeField.text
                    val name: String = pid.nameField.text
                    val usernameText: String = pid.usernameField.text
                    notified = true
                    outcome = session.register(inviteCode, name, usernameText, mId, this)
                    if (outcome === suspended) return suspended
                }
                val response = outcome as ApiResult
                pid.showProgress(null, false)
                when (response) {
                    is ApiSuccess -> { // Success
                        when (val registration = response.value as RegistrationResult) {
                            is Registered -> { // complete onboarding
                                val intent = Intent(pid, ChatsActivity::class.java)
                                intent.putExtra("from_registration", true)
                                // Clearing the task means back navigation cannot return to the
                                // signup screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                pid.startActivity(intent)
                                pid.finish()
                            }

                            InvalidInviteCode.INSTANCE -> { // invite code rejected
                                // A rejected invite code sends the user back to the invite step
                                // with the step count reset.
                                pid.totalSteps = 3
                                pid.step = SignupStep.INVITE_CODE
                                pid.inviteError = InviteProblem.WRONG
                                pid.renderStep()
                            }

                            is RegistrationUsernameTaken -> { // username taken
                                // The flow returns to the name step so the username can be edited
                                // there.
                                pid.step = SignupStep.NAME_AND_USERNAME
                                val suggestion: String? = registration.suggestion
                                if (suggestion != null) {
                                    pid.usernameError = UsernameProblem.TAKEN_SUGGESTION
                                    pid.usernameSuggestion = suggestion
                                } else {
                                    pid.usernameError = UsernameProblem.TAKEN_PLAIN
                                    pid.usernameSuggestion = null
                                }
                                pid.renderStep()
                            }

                            RegistrationFailed.INSTANCE -> {
                                pid.alertKind = AlertKind.GENERIC
                                pid.renderErrors()
                            }

                            else -> BranchErrors.unexpected(registration)
                        }
                    }

                    is ApiFailure -> { // Failure
                        pid.alertKind = CreateAccountActivity.alertKindFor(response.error)
                        pid.renderErrors()
                    }

                    else -> BranchErrors.unexpected(response)
                }
                done
            }
        }
    }
}
