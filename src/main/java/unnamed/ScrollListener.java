package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import org.miledex.android.ui.ChatsActivity;

/**
 * The chat list's scroll: a drag hides the search keyboard, so the rows under it can be read.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final ChatsActivity activity;

    public ScrollListener(ChatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.searchOpen) {
            activity.searchTopBar.hideKeyboard();
        }
    }
}
