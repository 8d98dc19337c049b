package unnamed;

import android.widget.Space;

/**
 * One action of a top bar and the spacer before it (null for the first action).
 */
public final class ActionSlot {
    public final IconButton button;
    public final Space space;

    public ActionSlot(IconButton button, Space space) {
        this.button = button;
        this.space = space;
    }
}
