package unnamed

/** What a log-in answered when the server was reached (Session.login; the log-in screen shows it). */
sealed interface LoginResult

class LoginSuccess(val account: AccountInfo) : LoginResult

object InvalidCredentials : LoginResult

/** The account is locked, deactivated or kept to the admin console. */
object AccountClosedError : LoginResult
