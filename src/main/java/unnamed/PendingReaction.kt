package unnamed

/**
 * A reaction change toggled on an event but not yet confirmed by the server; id is the
 * ChatRepository.nextReactionId it was given.
 */
sealed class PendingReaction {
    abstract val id: Long

    /** emoji is the key to be sent. */
    data class Add(override val id: Long, val emoji: String) : PendingReaction()

    /** key is the normalized key of the own reaction to be redacted. */
    data class Remove(override val id: Long, val key: String) : PendingReaction()
}
