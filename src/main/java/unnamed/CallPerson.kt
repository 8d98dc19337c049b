package unnamed

/**
 * A call participant as the call screen shows it: the user id ([id], [user]), the id's localpart
 * shown while no profile is loaded ([display]), the display name ([name]) and the avatar URL.
 */
data class CallPerson(
    val id: String,
    val display: String,
    val name: String?,
    val user: String,
    val avatar: String?,
)
