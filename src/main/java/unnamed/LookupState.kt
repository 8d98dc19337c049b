package unnamed

/** What a username lookup found: the profile's name (null when the profile has none) and avatar. */
sealed interface LookupResult

data class LookupFound(val name: String?, val avatarUrl: String?) : LookupResult

/** No account with that username. */
data object LookupNotFound : LookupResult

/**
 * The "invite by username" lookup of the people screens: the username asked for, whether the
 * lookup is still running, and what it found (null while checking or after a failure).
 */
data class LookupState(val username: String, val isChecking: Boolean, val result: LookupResult?, val found: FoundUser?)

/** A change of one member's power level (owner 100, admin 50, member: the room's users_default). */
data class RoomRoleEdit(val userId: String, val level: Int?)

/** Told when a role edit has been saved, so the screen reloads the group. */
fun interface RoleEditListener {
    fun onRolesSaved(roomId: String)
}
