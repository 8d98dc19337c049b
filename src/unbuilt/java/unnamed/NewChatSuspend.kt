package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.miledex.android.ui.NewChatActivity

internal suspend fun NewChatActivity.newChatSuspend(viewModel: AppState) {
    // The collectors run only while the activity is at least started, and they restart each time
    // it returns to that state.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { viewModel.notices.collect(NoticeObserver(this@newChatSuspend, 4)) }
        launch { viewModel.userSearchResults.collect(NewChatObserver(this@newChatSuspend, viewModel, 0)) }
        launch { viewModel.createChatState.collect(NewChatObserver(this@newChatSuspend, viewModel, 1)) }
    }
}
