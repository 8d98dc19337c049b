/*
 * Holds a pending scroll request for ChatsRecyclerView and applies it in runIfNecessary. A jump
 * position takes priority over a smooth scroll, and a handled request clears its flag so it runs
 * only once.
 */
package unnamed;

import android.util.Log;
import android.view.animation.BaseInterpolator;

public final class SmoothScrollAction {
    public BaseInterpolator interpolator;
    public boolean changed;
    public int dx;
    public int dy;
    public int duration;
    public int consecutiveUpdates;
    public int jumpTo;

    public final void runIfNecessary(ChatsRecyclerView recyclerView) {
        int position = this.jumpTo;
        // jumpTo is reset to -1 before jumping, and changed is cleared too, so a queued smooth
        // scroll is dropped.
        if (position >= 0) {
            this.jumpTo = -1;
            recyclerView.jumpToPosition(position);
            this.changed = false;
            return;
        }
        // An idle run resets consecutiveUpdates, so the count measures back-to-back runs that each
        // scroll.
        if (!this.changed) {
            this.consecutiveUpdates = 0;
            return;
        }
        BaseInterpolator interpolator = this.interpolator;
        if (interpolator != null && this.duration < 1) {
            ThrowHelpers.throwIllegalState("If you provide an interpolator, you must set a positive duration");
        } else if (this.duration < 1) {
            ThrowHelpers.throwIllegalState("Scroll duration must be a positive number");
        } else {
            recyclerView.viewFlinger.smoothScrollBy(this.dx, this.dy, this.duration, interpolator);
            int updates = this.consecutiveUpdates + 1;
            this.consecutiveUpdates = updates;
            // The eleventh smooth scroll in a row is the first to log the warning.
            if (updates > 10) {
                Log.e("RecyclerView", "Smooth Scroll action is being updated too frequently. Make sure you are not changing it unless necessary");
            }
            this.changed = false;
        }
    }
}
