/*
 * One shared layout-change listener whose behaviour is picked by the type byte fixed at
 * construction. Type 0 scrolls a chat screen when its layout shrinks from the bottom. Type 1
 * recomputes a chat list's recycler padding after every layout. Any other value refreshes an
 * attachment view's progress fill when its width changes. The owner is cast to the class that
 * matches the type, so pairing a type with the wrong owner throws ClassCastException on the first
 * layout.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.ChatsActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final byte       type;
    public final KeyEvent.Callback owner;

    public LayoutChangeListener(KeyEvent.Callback callback, byte type) {
        this.type = type;
        this.owner = callback;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.type;
        KeyEvent.Callback callback = this.owner;
        switch (kind) {
            case 0:
                ChatActivity chatActivity = (ChatActivity) callback;
                // The bottom edge moved up, for example from 1800 to 1100; a view that grows or
                // keeps its height does nothing.
                if (bottom < oldBottom) {
                    if (chatActivity.autoScrollEnabled) {
                        ChatTimelineAdapter chatTimelineAdapter = chatActivity.timelineAdapter;
                        if (chatTimelineAdapter != null) {
                            if (chatTimelineAdapter.items.size() > 0) {
                                View view2 = chatActivity.recyclerView;
                                // Posting runs the scroll after the current layout pass ends. It
                                // is skipped when auto-scroll is off, the adapter is unset or the
                                // timeline is empty.
                                view2.post(new PostScrollTask(chatActivity, (byte) 2));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ChatsActivity chatsActivity = (ChatsActivity) callback;
                int flags = ChatsActivity.NO_FLAGS;
                chatsActivity.updateRecyclerPadding();
                return;
            default:
                MessageAttachmentView messageAttachmentView = (MessageAttachmentView) callback;
                // Only width is compared. For example, 0..300 against 0..200 gives 300 against
                // 200, so the fill updates, while a move that keeps the width does not.
                if ((right - left) != (oldRight - oldLeft)) {
                    messageAttachmentView.updateProgressFill();
                    return;
                }
                return;
        }
    }
}
