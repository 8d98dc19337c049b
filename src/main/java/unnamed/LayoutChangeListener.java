package unnamed;

import android.view.KeyEvent;
import android.view.View;

import org.miledex.android.ui.ChatsActivity;

/**
 * Shared layout listener; type picks the owner: 0 ChatActivity, 1 ChatsActivity, others
 * MessageAttachmentView.
 */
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
            case 1:
                ChatsActivity chatsActivity = (ChatsActivity) callback;
                int flags = ChatsActivity.NO_FLAGS;
                chatsActivity.updateRecyclerPadding();
                return;
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
