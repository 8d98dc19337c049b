/*
 * Finishes one item animation for ItemListAdapter. When the animator ends, it detaches itself,
 * restores the view's alpha and translation, and reports the holder as finished. kind picks the
 * holder: 0 uses the change's oldHolder and any other value uses its newHolder.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener3 extends AnimatorListenerAdapter {
   public final byte kind;
   public final ItemListAdapter owner;
   public final ChangeInfo holder;
   public final ViewPropertyAnimator animator;
   public final View itemView;

   public ItemAnimatorListener3(ItemListAdapter owner, ChangeInfo holder, ViewPropertyAnimator animator, View itemView, byte kind) {
      super();
      this.kind = kind;
      this.owner = owner;
      this.holder = holder;
      this.animator = animator;
      this.itemView = itemView;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      switch (this.kind) {
         case 0:
            // Clearing the listener first keeps this callback from firing again if the same
            // ViewPropertyAnimator is later reused for the view.
            this.animator.setListener(null);
            this.itemView.setAlpha(1.0F);
            this.itemView.setTranslationX(0.0F);
            this.itemView.setTranslationY(0.0F);
            // Reports the finish and drops the holder from pendingAnimations before calling
            // dispatchFinishedWhenDone, so that call runs with the holder already gone from the
            // pending list.
            this.owner.dispatchAnimationFinished(this.holder.oldHolder);
            this.owner.pendingAnimations.remove(this.holder.oldHolder);
            this.owner.dispatchFinishedWhenDone();
            break;
         default:
            this.animator.setListener(null);
            this.itemView.setAlpha(1.0F);
            this.itemView.setTranslationX(0.0F);
            this.itemView.setTranslationY(0.0F);
            // Same reset and reporting as kind 0, applied to the new holder.
            this.owner.dispatchAnimationFinished(this.holder.newHolder);
            this.owner.pendingAnimations.remove(this.holder.newHolder);
            this.owner.dispatchFinishedWhenDone();
      }
   }

   @Override
   public void onAnimationStart(Animator animator) {
      // Nothing is dispatched when the animation starts.
   }
}
