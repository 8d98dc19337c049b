package unnamed

/**
 * The change owner screen's chat (CO1): the members who may take over (joined organizers other
 * than the user), the one picked, and whether the list loads or the hand-over runs.
 */
data class ChangeOwnerState(
    @JvmField val chatId: String,
    @JvmField val candidates: List<MemberItem>,
    @JvmField val selected: String?,
    @JvmField val loading: Boolean,
    @JvmField val handingOver: Boolean,
    @JvmField val canInvite: Boolean,
)

/** One candidate row: the person and their role in the group. */
data class MemberItem(@JvmField val user: FoundUser, @JvmField val role: GroupRole)
