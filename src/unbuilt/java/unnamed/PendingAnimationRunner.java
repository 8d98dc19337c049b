/*
 * Starts one queued batch of item animations for an ItemListAdapter, chosen by mode: 0 runs move
 * entries, 1 runs change entries, and any other value fades in added holders. Each holder joins
 * the owner's matching in-flight list (movingHolders, changingHolders or addingHolders) before its
 * animation starts with its own listener. Durations come from the owner. After the loop the batch
 * list is emptied and removed from the owner's moveBatches, changeBatches or addBatches.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

public final class PendingAnimationRunner
implements Runnable {
    public final byte mode;
    public final ItemListAdapter owner;
    public final ArrayList pendingItems;

    public PendingAnimationRunner(ItemListAdapter itemListAdapter, ArrayList arrayList, byte mode) {
        this.mode = mode;
        this.owner = itemListAdapter;
        this.pendingItems = arrayList;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        int index = 0;
        ArrayList pendingItems = this.pendingItems;
        ItemListAdapter owner = this.owner;
        switch (mode) {
            case 0: {
                int count = pendingItems.size();
                while (index < count) {
                    LoadWindow loadWindow = (LoadWindow) pendingItems.get(index);
                    index++;
                    ChatViewHolder holder = loadWindow.layout;
                    int start = loadWindow.start;
                    int end = loadWindow.end;
                    int size = loadWindow.size;
                    int limit = loadWindow.limit;
                    View view = holder.itemView;
                    // deltaX is size minus start and deltaY is limit minus end; start 100 and size
                    // 160 give 60. An axis animates its translation back to 0 only when its delta
                    // is non-zero, and both deltas go to the listener.
                    int deltaX = size - start;
                    int deltaY = limit - end;
                    if (deltaX != 0) {
                        view.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        view.animate().translationY(0.0f);
                    }
                    // view.animate() returns the same animator each time, so the translations
                    // chosen above start together with this duration and listener.
                    ViewPropertyAnimator animator = view.animate();
                    owner.movingHolders.add(holder);
                    animator.setDuration(owner.moveDuration).setListener(new ItemAnimatorListener2(owner, holder, deltaX, view, deltaY, animator)).start();
                }
                pendingItems.clear();
                owner.moveBatches.remove(pendingItems);
                return;
            }
            case 1: {
                int count = pendingItems.size();
                while (index < count) {
                    ChangeInfo changeInfo = (ChangeInfo) pendingItems.get(index);
                    index++;
                    ArrayList changingHolders = owner.changingHolders;
                    long duration = owner.changeDuration;
                    ChatViewHolder oldHolder = changeInfo.oldHolder;
                    // Either holder may be null, and that side is then skipped.
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    ChatViewHolder newHolder = changeInfo.newHolder;
                    View newView = null;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    }
                    // The old view moves by the change offset and fades out; fromX 0 and toX 40
                    // shift it 40 px right while its alpha falls to 0.
                    if (oldView != null) {
                        ViewPropertyAnimator animator = oldView.animate().setDuration(duration);
                        changingHolders.add(changeInfo.oldHolder);
                        animator.translationX(changeInfo.toX - changeInfo.fromX);
                        animator.translationY(changeInfo.toY - changeInfo.fromY);
                        animator.alpha(0.0f).setListener(new ChangeAnimatorListener(owner, changeInfo, animator, oldView, (byte) 0)).start();
                    }
                    // The new view's translation returns to 0 and its alpha rises to 1 over the
                    // same changeDuration as the old view.
                    if (newView != null) {
                        ViewPropertyAnimator animator = newView.animate();
                        changingHolders.add(changeInfo.newHolder);
                        animator.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f)
                                .setListener(new ChangeAnimatorListener(owner, changeInfo, animator, newView, (byte) 1)).start();
                    }
                }
                pendingItems.clear();
                owner.changeBatches.remove(pendingItems);
                return;
            }
            default: {
                int count = pendingItems.size();
                while (index < count) {
                    ChatViewHolder holder = (ChatViewHolder) pendingItems.get(index);
                    index++;
                    View view = holder.itemView;
                    ViewPropertyAnimator animator = view.animate();
                    owner.addingHolders.add(holder);
                    // Added views rise to full alpha over addDuration; their translation is not
                    // touched.
                    animator.alpha(1.0f).setDuration(owner.addDuration).setListener(new AddAnimatorListener(owner, holder, view, animator)).start();
                }
                pendingItems.clear();
                owner.addBatches.remove(pendingItems);
                return;
            }
        }
    }
}
