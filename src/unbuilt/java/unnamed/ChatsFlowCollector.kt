package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import org.miledex.android.ui.ChatsActivity

class ChatsFlowCollector(val state: AppState,
                         val activity: ChatsActivity,
                         val type: Byte) {
    /**
     * Type 6 falls through to the else branch.
     */
    constructor(activity: ChatsActivity, state: AppState) : this(state, activity, 6)

    suspend fun collect() {
        // Each branch suspends until its flow ends or the coroutine is cancelled.
        when (type) {
            0.toByte() -> { state.chatsUpdates.flow.collect(ChatsActivityHandler(activity, 0)) }
            1.toByte() -> { state.unreadUpdates.flow.collect(
                ChatsActivityHandler(activity, 1)
            ) }
            2.toByte() -> { state.presenceUpdates.flow.collect(ChatsActivityHandler(activity, 2)) }
            3.toByte() -> { state.typingUpdates.flow.collect(ChatsActivityHandler(activity, 3)) }
            4.toByte() -> { state.connectionUpdates.collect(ChatsActivityHandler(activity, 4)) }
            5.toByte() -> { state.connectionState.flow.collect(ActivityRenderAdapter(activity, 1)) }
            else -> { activity.repeatOnLifecycle(Lifecycle.State.STARTED, SessionStateCollector(state, activity, null, 1)) }
        }
    }

}
