package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.ui.ChatActivity;

/**
 * The chat timeline's posted steps, run after the next layout. Kind 0: the scroll state is
 * updated. Kind 1: the list goes to its last row again while the check still says so. Kind 2: the
 * list goes to its last row.
 */
public final class PostScrollTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    public PostScrollTask(ChatActivity activity, byte kind) {
        this(activity, null, null, kind);
    }

    public PostScrollTask(Object first, Object second, Object third, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ChatActivity) first).onTimelineScrolled();
                return;
            case 1: {
                ChatTimelineAdapter adapter = (ChatTimelineAdapter) second;
                // An empty list never scrolls, so no index of -1 is passed.
                if ((Boolean) ((Function0) first).invoke() && !adapter.items.isEmpty()) {
                    ((RecyclerView) third).scrollToPosition(adapter.items.size() - 1);
                }
                return;
            }
            default: {
                ChatActivity activity = (ChatActivity) first;
                int count = activity.timelineAdapter.items.size();
                if (count > 0) activity.recyclerView.scrollToPosition(count - 1);
            }
        }
    }
}
