package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import org.miledex.android.ui.ChatActivity;

/** The chat timeline's scroll listener (kind 1): each scroll updates the shared scroll state. */
public final class ScrollListenerB extends RecyclerView.OnScrollListener {
    public final ChatActivity activity;
    public final byte kind;

    public ScrollListenerB(ChatActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.onTimelineScrolled();
    }
}
