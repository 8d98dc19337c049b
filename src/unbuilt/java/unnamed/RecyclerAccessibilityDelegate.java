/*
 * Accessibility delegate for a ChatsRecyclerView that lets its layout manager fill events and node
 * info and perform actions. The layout manager is used only while the list has no pending updates
 * and a layout manager is set; otherwise only the base handling applies. It also holds an
 * ItemAccessibilityDelegate created with this delegate.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateWrapper {
    public final ChatsRecyclerView recyclerView;
    public ItemAccessibilityDelegate itemDelegate;

    public RecyclerAccessibilityDelegate(ChatsRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ItemAccessibilityDelegate existing = this.itemDelegate;
        if (existing != null) {
            this.itemDelegate = existing;
        } else {
            this.itemDelegate = new ItemAccessibilityDelegate(this);
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // The host must itself be a ChatsRecyclerView, and the pending-update check uses this
        // delegate's own list.
        if ((host instanceof ChatsRecyclerView) && !this.recyclerView.hasPendingUpdates()) {
            ChatsRecyclerView recyclerView = (ChatsRecyclerView) host;
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().fillAccessibilityEvent(event);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // The base node info is filled through platformDelegate on the wrapped node before the
        // layout manager adds its part.
        platformDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        if (!this.recyclerView.hasPendingUpdates() && this.recyclerView.getLayoutManager() != null) {
            ListLayoutManager layoutManager = this.recyclerView.getLayoutManager();
            ChatsRecyclerView attached = layoutManager.recyclerView;
            // Uses the recycler and state of the view the layout manager is attached to.
            layoutManager.fillNodeInfo(attached.recycler, attached.state, info);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Base handling gets the action first; the layout manager is consulted only when it
        // declines.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        // While updates are pending or no layout manager is set, the action is reported as not
        // handled.
        if (this.recyclerView.hasPendingUpdates() || this.recyclerView.getLayoutManager() == null) {
            return false;
        }
        return this.recyclerView.getLayoutManager().performAction(action, args);
    }
}
