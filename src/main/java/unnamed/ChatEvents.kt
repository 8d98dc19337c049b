package unnamed

/** What lookupRoom counts as a chat's unread messages, and where it stops counting. */
object ChatEvents {
    fun isDisplayableEvent(event: ChatEventEntity): Boolean = event.isDisplayable

    /** Another member's message that is not deleted: what the server counts as unread. */
    fun shouldNotify(event: ChatEventEntity, userId: String?): Boolean =
        event.sender != userId && event.type == "m.room.message" && event.redactedByEventId == null
}
