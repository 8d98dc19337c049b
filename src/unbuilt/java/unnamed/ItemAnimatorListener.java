/*
 * Listens to one item animation and reports its end to ItemListAdapter. The constructor that takes
 * the animator before the view sets mode 0, which drops the holder from removeAnimations; the one
 * that takes the view first sets mode 1, which drops it from addAnimations. On end, both modes
 * detach the listener, report the holder finished and ask the adapter to check whether all
 * animations are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Set to 0 or 1 by the constructor and never changed afterwards.
     */
    public final byte mode;
    public final ItemListAdapter recyclerAnimator;
    public final ChatViewHolder holder;
    public final View view;
    public final ViewPropertyAnimator viewAnimator;

    public ItemAnimatorListener(ItemListAdapter recyclerAnimator, ChatViewHolder holder, ViewPropertyAnimator viewAnimator, View view) {
        this.mode = (byte) (0);
        this.recyclerAnimator = recyclerAnimator;
        this.holder = holder;
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 1:
                // A cancelled mode-1 animation leaves the view fully opaque; mode 0 resets alpha
                // when the animation ends instead.
                this.view.setAlpha(1.0f);
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        byte b = this.mode;
        ChatViewHolder holder = this.holder;
        ItemListAdapter recyclerAnimator = this.recyclerAnimator;
        ViewPropertyAnimator viewAnimator = this.viewAnimator;
        switch (b) {
            case 0:
                // The listener is cleared first, so later animations on the same view do not call
                // back into this one.
                viewAnimator.setListener(null);
                this.view.setAlpha(1.0f);
                recyclerAnimator.dispatchAnimationFinished(holder);
                // The holder leaves the pending set before dispatchFinishedWhenDone runs, so that
                // check no longer counts it.
                recyclerAnimator.removeAnimations.remove(holder);
                recyclerAnimator.dispatchFinishedWhenDone();
                break;
            default:
                viewAnimator.setListener(null);
                recyclerAnimator.dispatchAnimationFinished(holder);
                recyclerAnimator.addAnimations.remove(holder);
                recyclerAnimator.dispatchFinishedWhenDone();
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.recyclerAnimator.getClass();
                break;
            default:
                this.recyclerAnimator.getClass();
                break;
        }
    }

    public ItemAnimatorListener(ItemListAdapter recyclerAnimator, ChatViewHolder holder, View view, ViewPropertyAnimator viewAnimator) {
        this.mode = (byte) (1);
        this.recyclerAnimator = recyclerAnimator;
        this.holder = holder;
        this.view = view;
        this.viewAnimator = viewAnimator;
    }
}
