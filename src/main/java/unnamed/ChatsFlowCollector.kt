/*
 * Routes one chats-screen subscription by its type byte. Kinds 0 to 4 collect a session flow into
 * a ChatsActivityHandler tagged with the same kind. Kind 5 collects the update state into an
 * ActivityRenderAdapter, and any other byte starts a lifecycle-bound collection.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import org.miledex.android.ui.ChatsActivity
// This file's names for the container and for the chats screen's collector by kind.
import unnamed.Session as AppState
import unnamed.ChatsActivityObserver as ChatsActivityHandler

class ChatsFlowCollector(val state: AppState,
                         val activity: ChatsActivity,
                         val type: Byte) {
    /**
     * Sets the kind to 6, which no branch of collect matches, so this form always takes the else
     * branch. There SessionStateCollector runs inside repeatOnLifecycle, which restarts it each
     * time the activity reaches STARTED.
     */
    constructor(activity: ChatsActivity, state: AppState) : this(state, activity, 6)

    suspend fun collect() {
        when (type) {
            0.toByte() -> { state.accountStatus.collect(ChatsActivityHandler(activity, 0)) }
            1.toByte() -> { state.profileState.collect(
                ChatsActivityHandler(activity, 1)
            ) }
            2.toByte() -> { state.roomListState.collect(ChatsActivityHandler(activity, 2)) }
            3.toByte() -> { state.hasOrganizerGroupState.collect(ChatsActivityHandler(activity, 3)) }
            4.toByte() -> { state.connectivity.collect(ChatsActivityHandler(activity, 4)) }
            5.toByte() -> { state.updateState.collect(ActivityRenderAdapter(activity, 1)) }
            else -> { activity.repeatOnLifecycle(Lifecycle.State.STARTED, SessionStateCollector(state, activity, null, 1)) }
        }
    }

}
