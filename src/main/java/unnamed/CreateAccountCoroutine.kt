/*
 * Runs one of two account-creation requests for the CreateAccountActivity held in pid and applies
 * the reply to that screen. The byte passed as error picks the request: 0 checks whether the
 * username in mId is free, and any other value registers with the invite code, name and username
 * field texts plus mId. Both paths call the application's session and clear the busy state with
 * setBusy(null, false). They then unwrap the reply as ApiSuccess or ApiFailure and set step,
 * error, suggestion or alert fields on the activity. Finally they call renderStep or renderErrors
 * so the screen redraws from those fields.
 */
package unnamed

import android.content.Intent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.miledex.android.ui.ChatsActivity
import org.miledex.android.ui.CreateAccountActivity
import unnamed.UsernameError as UsernameProblem
import unnamed.Step as SignupStep
import unnamed.Result as ApiResult
import unnamed.Success as ApiSuccess
import unnamed.Failure as ApiFailure

/**
 * error is a val fixed at construction, so one instance always performs the same one of the two
 * requests each time it is invoked.
 */
class CreateAccountCoroutine(
    val pid: CreateAccountActivity,
    val mId: String,
    completion: Continuation<Unit>?,
    val error: Byte
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is not used, and invokeSuspend does not read the Unit it is given.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        invokeSuspend(Unit)
    }

    suspend fun invokeSuspend(result: Any?): Any? {
        val done = Unit
        // Request byte 0 means the availability check; every other value means registration.
        return when (error.toInt()) {
            0 -> {
                val session: Session = pid.mileDexApplication.session
                val outcome: Any? = session.checkUsernameAvailability(mId)
                val response = outcome as ApiResult
                // Busy state is cleared before any branch runs, so the screen is released whether
                // the reply is a success, a rejection or a failure.
                pid.setBusy(null, false)
                when (response) {
                    is ApiSuccess -> { // Success
                        // A successful check carries one of three username outcomes; any other
                        // value ends in the throwing else.
                        when (val check = response.value as UsernameCheck) {
                            UsernameAvailable.INSTANCE -> { // success
                                // Free username: move to the password step, redraw and put the
                                // cursor in the password field.
                                pid.step = SignupStep.PASSWORD
                                pid.renderStep()
                                pid.passwordField.editText.requestFocus()
                            }
                            is UsernameTaken -> { // username taken
                                val suggestion: String? = check.suggestion
                                // A non-null suggestion selects TAKEN_SUGGESTION and is stored for
                                // display; otherwise the suggestion is reset to null so an earlier
                                // one does not linger.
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
                            // Too short only sets the error and redraws errors; the step, focus
                            // and any stored suggestion are left as they are.
                            UsernameTooShort.INSTANCE -> { // username too short
                                pid.usernameError = UsernameProblem.SHORT
                                pid.renderErrors()
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    is ApiFailure -> { // Failure
                        // A failed call is mapped to an alert kind by toAlertKind and shown
                        // through renderErrors without changing the step.
                        pid.alertKind = CreateAccountActivity.toAlertKind(response.error)
                        pid.renderErrors()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                done
            }
            else -> {
                val outcome: Any?
                run {
                    val session: Session = pid.mileDexApplication.session
                    // The field texts are read when this branch runs and are sent as invite code,
                    // name and username, with mId as the fourth argument to register.
                    val inviteCode: String = pid.inviteCodeField.text
                    val name: String = pid.nameField.text
                    val usernameText: String = pid.usernameField.text
                    outcome = session.register(inviteCode, name, usernameText, mId)
                }
                val response = outcome as ApiResult
                pid.setBusy(null, false)
                when (response) {
                    is ApiSuccess -> { // Success
                        when (val registration = response.value as RegistrationResult) {
                            is Registered -> { // complete onboarding
                                // Registration done: start ChatsActivity with from_registration
                                // set and the existing task cleared, then finish this screen so it
                                // is not returned to.
                                val intent = Intent(pid, ChatsActivity::class.java)
                                intent.putExtra("from_registration", true)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                pid.startActivity(intent)
                                pid.finish()
                            }

                            InvalidInviteCode.INSTANCE -> { // invite code rejected
                                // A rejected invite code sets totalSteps to 3 and sends the user
                                // back to the invite step with the WRONG error.
                                pid.totalSteps = 3
                                pid.step = SignupStep.INVITE_CODE
                                pid.inviteError = InviteCodeError.WRONG
                                pid.renderStep()
                            }

                            is RegistrationUsernameTaken -> { // username taken
                                // Taken at registration time: return to the name and username
                                // step, apply the same suggestion rule as the availability check,
                                // and redraw the whole step instead of just the errors.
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

                            // A generic registration failure shows the GENERIC alert and leaves
                            // the step unchanged.
                            RegistrationFailed.INSTANCE -> {
                                pid.alertKind = AlertKind.GENERIC
                                pid.renderErrors()
                            }

                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                    is ApiFailure -> { // Failure
                        pid.alertKind = CreateAccountActivity.toAlertKind(response.error)
                        pid.renderErrors()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                done
            }
        }
    }
}
