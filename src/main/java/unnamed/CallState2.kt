package unnamed

/**
 * The app's call as the screens read it (the chats screen's call strip): no call, or a group or
 * one-to-one call in a chat. Only the data types stand here; the call service that publishes them
 * comes in with the call screens.
 */
sealed interface CallState2

object NoCallState : CallState2

/** A call that has ended and left nothing to return to. */
class EmptyCallState : CallState2

data class ActiveGroupCall(@JvmField val chatId: String) : CallState2

data class ActiveCallState(@JvmField val chatId: String) : CallState2
