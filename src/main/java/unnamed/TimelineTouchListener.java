/*
 * Turns a downward drag that starts while the list is at its top into a request for older
 * messages. Touch-down records the finger's Y and whether the list is at its top; a move past the
 * slop then loads once; release or cancel clears the flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.miledex.android.ui.ChatActivity;

public final class TimelineTouchListener implements View.OnTouchListener {
    public final ChatActivity activity;
    public final int touchSlop;

    public TimelineTouchListener(ChatActivity chatActivity, int touchSlop) {
        this.activity = chatActivity;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int zero = ChatActivity.DEFAULT_MODE;
        int actionMasked = motionEvent.getActionMasked();
        ChatActivity chatActivity = this.activity;
        // Masked actions: 0 down, 1 up, 2 move, 3 cancel; anything else is ignored.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        return false;
                    }
                } else {
                    // For example, down at y=300 with touchSlop 24: a move to y=330 (30 > 24)
                    // triggers, while y=320 does not.
                    if (chatActivity.pendingScroll && motionEvent.getY() - chatActivity.swipeThreshold > this.touchSlop) {
                        ChatSummary chatScreenState = chatActivity.chatSummary;
                        // Skips the request when nothing older exists or a load is already
                        // running.
                        if (chatScreenState != null && chatScreenState.hasMoreOlder && !chatScreenState.isLoadingOlder) {
                            Session appState = chatActivity.getMileDexApplication().getSession();
                            String chatId = chatActivity.chatId;
                            if (chatId == null) {
                                vw.K("chatId");
                                throw null;
                            }
                            appState.loadOlderMessages(chatId);
                            // Cleared so the same drag loads only once.
                            chatActivity.pendingScroll = false;
                        }
                    }
                    return false;
                }
            }
            // Up and cancel end the gesture, so a later move cannot load.
            chatActivity.pendingScroll = false;
            return false;
        }
        chatActivity.swipeThreshold = motionEvent.getY();
        chatActivity.pendingScroll = chatActivity.isScrolledToTop();
        // Returns false on every path, so the list still scrolls normally.
        return false;
    }
}
