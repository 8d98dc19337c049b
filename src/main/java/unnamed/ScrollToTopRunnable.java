/*
 * Scrolls the chats list back to its first item when run, but only if the flag given at
 * construction is set and the captured list has at least one element. The activity's recyclerView
 * must be set by then, or the run fails.
 */
package unnamed;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.miledex.android.ui.ChatsActivity;

public final class ScrollToTopRunnable implements Runnable {
    public final boolean shouldScroll;
    public final List list;
    public final ChatsActivity activity;

    public ScrollToTopRunnable(boolean shouldScroll, List chatItemList, ChatsActivity chatsActivity) {
        this.shouldScroll = shouldScroll;
        this.list = chatItemList;
        this.activity = chatsActivity;
    }

    @Override
    public final void run() {
        int noFlags = ChatsActivity.NO_FLAGS;
        // An empty list skips the scroll, so position 0 is requested only when it exists.
        if (this.shouldScroll && !this.list.isEmpty()) {
            // A missing recyclerView is reported through CommonHelpers.throwUninitialized rather than
            // skipped.
            RecyclerView chatsRecyclerView = this.activity.recyclerView;
            if (chatsRecyclerView != null) {
                chatsRecyclerView.scrollToPosition(0);
            } else {
                CommonHelpers.throwUninitialized("recyclerView");
                throw null;
            }
        }
    }
}
