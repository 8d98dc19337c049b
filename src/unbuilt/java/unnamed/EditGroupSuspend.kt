package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.miledex.android.ui.EditGroupActivity

internal suspend fun EditGroupActivity.editGroupSuspend() {
    // Both collectors stop when the activity leaves STARTED and start again when it returns.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { getViewModel().groupState.collect(EditGroupObserver(this@editGroupSuspend, 0)) }
        launch { getViewModel().notices.collect(EditGroupObserver(this@editGroupSuspend, 1)) }
    }
}
