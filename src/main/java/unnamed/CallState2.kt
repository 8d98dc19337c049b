package unnamed

/**
 * The one call state model: idle, joining, active or ended. The screens read it as CallState2 from
 * the call manager (CallApiClient.state); the first commit also named the family CallPhase and
 * CallApiClient.State, and its members Idle, ServiceStopEvent and ActiveCall, CallStartEvent: those
 * callers point here. Call id and chat id are the same value in every lookup.
 */
sealed interface CallState2

/** No call. */
object NoCallState : CallState2

/** A join in progress ("connecting"). */
data class ActiveGroupCall(@JvmField val chatId: String, @JvmField val callId: String) : CallState2

/**
 * A joined call: the open mics, the number of peers (listeners included), the local user, the
 * local mic (ON, OFF or ASKED), whether the socket is reconnecting, and whether the local
 * playout is muted.
 */
data class ActiveCallState(
    @JvmField val chatId: String,
    @JvmField val callId: String,
    @JvmField val participants: List<CallMicInfo>,
    @JvmField val peerCount: Int,
    @JvmField val selfUserId: String,
    @JvmField val micState: CallState,
    @JvmField val reconnecting: Boolean,
    @JvmField val muted: Boolean
) : CallState2

/** A call that ended, with why. */
data class EmptyCallState(@JvmField val chatId: String, @JvmField val reason: CallEndReason) : CallState2
