package unnamed;

import org.miledex.android.ui.ChatActivity;

/**
 * The chat timeline's posted steps, run after the next layout. Kind 0: the scroll state is
 * updated. Any other kind: the list goes to its last row. (The scroll that repeats while the
 * check still says so is MultiTaskRunnable's default kind.)
 */
public final class PostScrollTask implements Runnable {
    public final ChatActivity activity;
    public final byte kind;

    public PostScrollTask(ChatActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            activity.onTimelineScrolled();
            return;
        }
        int count = activity.timelineAdapter.items.size();
        if (count > 0) activity.recyclerView.scrollToPosition(count - 1);
    }
}
