/*
 * Requests layout for a ChatsRecyclerView. Once the view is attached and laid out, its layoutTask
 * is posted for the next animation frame; otherwise layoutPending is set and an ordinary layout is
 * requested.
 */
package unnamed;

import java.lang.reflect.Field;

public final class LayoutRequester {
    public final byte kind;
    public final Object view;

    public LayoutRequester(Object view, byte kind) {
        this.kind = kind;
        this.view = view;
    }

    public final void scheduleLayout() {
        // view must be a ChatsRecyclerView, or this cast throws ClassCastException.
        ChatsRecyclerView chatsRecyclerView = (ChatsRecyclerView) this.view;
        if (chatsRecyclerView.attached && chatsRecyclerView.laidOut) {
            LayoutTask layoutTask = chatsRecyclerView.layoutTask;
            Field field = ViewUtils.fieldRef;
            chatsRecyclerView.postOnAnimation(layoutTask);
            return;
        }
        chatsRecyclerView.layoutPending = true;
        chatsRecyclerView.requestLayout();
    }
}
