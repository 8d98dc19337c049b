package unnamed

/** What re-inviting the other person of a direct chat answered (Session.invite; the chat screen shows it). */
sealed interface InviteResult

/** The invitation went out. */
object AccountActive : InviteResult

/** The other person's account is closed (the server has no profile for it), so no invitation went out. */
class AccountClosed(val name: String) : InviteResult
