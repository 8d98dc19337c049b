/*
 * Listens to one item's view animation. On cancel it resets the translation on each axis that was
 * moved. On end it detaches itself, tells the adapter the item is done, removes the item from
 * pendingItems and dispatches the remaining work.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener2 extends AnimatorListenerAdapter {


    public final ItemListAdapter owner;

    public final ChatViewHolder item;
    public final int translateX;
    public final View itemView;
    public final int translateY;
    public final ViewPropertyAnimator animator;


    public ItemAnimatorListener2(ItemListAdapter owner, ChatViewHolder item, int translateX, View itemView, int translateY, ViewPropertyAnimator animator) {

        this.owner = owner;

        this.item = item;
        this.translateX = translateX;
        this.itemView = itemView;
        this.translateY = translateY;
        this.animator = animator;
    }

    @Override
    public final void onAnimationCancel(Animator it) {

        // Only axes with a nonzero offset are reset. Android also calls onAnimationEnd after a
        // cancel, so the adapter cleanup below still runs.
        if ((translateX != 0)) {
            itemView.setTranslationX(0);
        }
        if ((translateY != 0)) {
            itemView.setTranslationY(0);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator_) {

        // The listener is detached first, so later reuse of the animator does not call back into
        // this item.
        animator.setListener(null);
        owner.finishItem(item);
        owner.pendingItems.remove(item);
        owner.dispatchPending();
    }

    @Override
    public final void onAnimationStart(Animator it) {
    }
}
