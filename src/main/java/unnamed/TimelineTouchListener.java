package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.miledex.android.ui.ChatActivity;

/**
 * Dragging the timeline further than the touch slop hides the keyboard; the touch itself goes on
 * to the list.
 */
public final class TimelineTouchListener implements View.OnTouchListener {
    public final ChatActivity activity;
    public final int touchSlop;

    public TimelineTouchListener(ChatActivity activity, int touchSlop) {
        this.activity = activity;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.lastTouchY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - activity.lastTouchY) > touchSlop) {
            activity.hideKeyboard();
        }
        return false;
    }
}
