/*
 * Serves a list in two modes picked by constructor. In concatenation mode the state is an EventBus
 * holding one NetworkStatusTracker wrapper per child adapter, weakly held observers, a
 * holder-to-wrapper identity map and a pool of global view types. Each positional call asks
 * findSlot for the owning wrapper and local position, delegates to that child, then clears the
 * slot and parks it as recycledSlot. View types are renumbered into one global space on the way
 * out and mapped back in onCreateViewHolder. In banner mode a single item hosts one view inside a
 * FrameLayout holder.
 */
package unnamed;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Kind 0 joins several adapters into one list; kind 1 shows a single banner view.
 */
public final class ConcatAdapter
extends BaseTimelineAdapter {
    public final byte kind;
    /**
     * An EventBus when kind is 0 and the banner View when kind is 1; every cast below relies on
     * this pairing.
     */
    public final Object state;

    public ConcatAdapter(BaseTimelineAdapter[] adapters) {
        super();
        this.kind = (byte)0;
        List list = Arrays.asList(adapters);
        this.state = new EventBus(this);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            BaseTimelineAdapter adapter = (BaseTimelineAdapter) iterator.next();
            EventBus bus = (EventBus) this.state;
            ArrayList wrappers = bus.wrappers;
            int index = wrappers.size();
            // index always equals the list size here, so children are appended in argument order
            // and this check cannot fail.
            if (index < 0 || index > wrappers.size()) {
                throw new IndexOutOfBoundsException("Index must be between 0 and " + wrappers.size() + ". Given:" + index);
            }
            if (adapter.hasStableIds) {
                Log.w("ConcatAdapter", "Stable ids in the adapter will be ignored as the ConcatAdapter is configured not to have stable ids");
            }
            // look for a wrapper that already holds this adapter
            NetworkStatusTracker existing = null;
            int size = wrappers.size();
            int found = -1;
            for (int i = 0; i < size; i++) {
                if (((NetworkStatusTracker) wrappers.get(i)).networkMonitor == adapter) {
                    found = i;
                    break;
                }
            }
            // An adapter that is already wrapped is skipped, so passing the same adapter twice
            // counts its items once.
            if (found != -1) {
                existing = (NetworkStatusTracker) wrappers.get(found);
            }
            if (existing == null) {
                NetworkStatusTracker tracker = new NetworkStatusTracker(adapter, bus, bus.typePool, (StableIdLookup) bus.stableIdMode.lookup);
                wrappers.add(index, tracker);
                ArrayList observers = bus.observers;
                int observerCount = observers.size();
                int j = 0;
                // Every observer already registered on the bus is also registered on the new
                // child, so it receives that child's change events.
                while (j < observerCount) {
                    Object element = observers.get(j);
                    j++;
                    ChatsRecyclerView observer = (ChatsRecyclerView) ((WeakReference) element).get();
                    if (observer != null) {
                        adapter.registerAdapterDataObserver(observer);
                    }
                }
                // An insert of currentCount items is announced only when the new child is
                // non-empty; the bus then refreshes either way.
                if (tracker.currentCount > 0) {
                    bus.notifier.notifyInserted(bus.globalTypeFor(tracker), tracker.currentCount);
                }
                bus.refresh();
            }
        }
        // Stable ids are switched off after the children are added, and the change is refused once
        // observers are attached to this adapter.
        if (observable.hasObservers()) {
            ThrowHelpers.throwIllegalState("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            throw null;
        }
        hasStableIds = false;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0: {
                ArrayList wrappers = ((EventBus) this.state).wrappers;
                int size = wrappers.size();
                // The total is the sum of each wrapper's cached count: children holding 3 and 5
                // items give 8.
                int total = 0;
                int i = 0;
                while (i < size) {
                    Object element = wrappers.get(i);
                    i++;
                    total += ((NetworkStatusTracker) element).currentCount;
                }
                return total;
            }
            default: {
                return 1;
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.kind) {
            case 0: {
                EventBus bus = (EventBus) this.state;
                PlaybackSlot slot = bus.findSlot(position);
                NetworkStatusTracker wrapper = slot.payload;
                int localPosition = slot.position;
                // The child's id is queried but discarded; with stable ids off, every row reports
                // -1.
                wrapper.networkMonitor.getItemId(localPosition);
                // The slot is reset and kept in recycledSlot, as every positional method does
                // before returning.
                slot.active = false;
                slot.payload = null;
                slot.position = -1;
                bus.recycledSlot = slot;
                return -1L;
            }
            default: {
                return super.getItemId(position);
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        switch (this.kind) {
            case 0: {
                EventBus bus = (EventBus) this.state;
                PlaybackSlot slot = bus.findSlot(position);
                NetworkStatusTracker wrapper = slot.payload;
                int localPosition = slot.position;
                Dispatcher2 dispatcher2 = wrapper.sessionHandler;
                int localViewType = wrapper.networkMonitor.getItemViewType(localPosition);
                SparseIntArray localTypeToGlobalType = (SparseIntArray) dispatcher2.host;
                int indexOfKey = localTypeToGlobalType.indexOfKey(localViewType);
                int globalType;
                // A local type already seen from this wrapper reuses its global number. A new one
                // takes the pool's counter, which then advances, and is recorded in the pool, the
                // local-to-global map and the reverse map. Example: with the counter at 2 and a
                // child first reporting local type 7, the row gets global type 2 and the counter
                // becomes 3.
                if (indexOfKey > -1) {
                    globalType = localTypeToGlobalType.valueAt(indexOfKey);
                } else {
                    ObjectPool pool = (ObjectPool) dispatcher2.holder;
                    NetworkStatusTracker owner = (NetworkStatusTracker) dispatcher2.container;
                    globalType = pool.size;
                    pool.size = globalType + 1;
                    ((SparseArray) pool.storage).put(globalType, owner);
                    localTypeToGlobalType.put(localViewType, globalType);
                    ((SparseIntArray) dispatcher2.store).put(globalType, localViewType);
                }
                slot.active = false;
                slot.payload = null;
                slot.position = -1;
                bus.recycledSlot = slot;
                return globalType;
            }
            default: {
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public final void registerAdapterDataObserver(ChatsRecyclerView observer) {
        switch (this.kind) {
            case 0: {
                EventBus bus = (EventBus) this.state;
                ArrayList observers = bus.observers;
                int size = observers.size();
                int i = 0;
                int j = 0;
                while (j < size) {
                    Object element = observers.get(j);
                    j++;
                    // Registering the same observer twice returns early, so the children are not
                    // registered twice.
                    if (((WeakReference) element).get() == observer) {
                        return;
                    }
                }
                // Weak references keep this list from holding observers alive; unregister prunes
                // the cleared ones.
                observers.add(new WeakReference(observer));
                ArrayList wrappers = bus.wrappers;
                int wrapperCount = wrappers.size();
                while (i < wrapperCount) {
                    Object element = wrappers.get(i);
                    i++;
                    ((NetworkStatusTracker) element).networkMonitor.registerAdapterDataObserver(observer);
                }
                return;
            }
            default: {
                // Banner mode keeps no observers.
                return;
            }
        }
    }

    @Override
    public final void onBindViewHolder(ChatViewHolder holder, int position) {
        byte kind = this.kind;
        ViewGroup oldParent = null;
        Object state = this.state;
        switch (kind) {
            case 0: {
                EventBus bus = (EventBus) state;
                PlaybackSlot slot = bus.findSlot(position);
                // The holder is mapped to its wrapper before binding, so later recycle, failure
                // and attach callbacks reach the same child.
                bus.holders.put(holder, slot.payload);
                NetworkStatusTracker wrapper = slot.payload;
                int localPosition = slot.position;
                wrapper.networkMonitor.bindViewHolder(holder, localPosition);
                slot.active = false;
                slot.payload = null;
                slot.position = -1;
                bus.recycledSlot = slot;
                return;
            }
            default: {
                ChatViewHolder frameHolder = (FrameViewHolder) holder;
                View banner = (View) state;
                ViewParent parent = banner.getParent();
                View frame = frameHolder.frame;
                // A view can have only one parent, so the banner is detached from any earlier
                // holder's frame before being added here; if it already sits in this frame nothing
                // changes.
                if (parent != frame) {
                    ViewParent currentParent = banner.getParent();
                    if (currentParent instanceof ViewGroup) {
                        oldParent = (ViewGroup) currentParent;
                    }
                    if (oldParent != null) {
                        oldParent.removeView(banner);
                    }
                    ((FrameLayout) frame).addView(banner, new FrameLayout.LayoutParams(-1, -2));
                }
                return;
            }
        }
    }

    @Override
    public final ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 0: {
                // The global type is mapped back first to its owning wrapper through the pool,
                // then to the child's local type through that wrapper's reverse map. An unknown
                // global type goes to throwIllegalArgument; a type missing from the wrapper's map
                // throws IllegalStateException.
                NetworkStatusTracker wrapper = (NetworkStatusTracker) ((SparseArray) ((EventBus) this.state).typePool.storage).get(viewType);
                if (wrapper == null) {
                    ThrowHelpers.throwIllegalArgument("Cannot find the wrapper for global view type " + viewType);
                }
                Dispatcher2 dispatcher2 = wrapper.sessionHandler;
                SparseIntArray globalTypeToLocalType = (SparseIntArray) dispatcher2.store;
                int indexOfKey = globalTypeToLocalType.indexOfKey(viewType);
                if (indexOfKey < 0) {
                    throw new IllegalStateException("requested global type " + viewType
                            + " does not belong to the adapter:" + ((NetworkStatusTracker) dispatcher2.container).networkMonitor);
                }
                int localViewType = globalTypeToLocalType.valueAt(indexOfKey);
                return wrapper.networkMonitor.onCreateViewHolder(parent, localViewType);
            }
            default: {
                View frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new FullWidthLayoutParams(-1, -2));
                return new FrameViewHolder(frame);
            }
        }
    }

    @Override
    public final void unregisterAdapterDataObserver(ChatsRecyclerView observer) {
        switch (this.kind) {
            case 0: {
                EventBus bus = (EventBus) this.state;
                ArrayList observers = bus.observers;
                // walk backwards, dropping cleared references until the observer is found
                for (int i = observers.size() - 1; i >= 0; i--) {
                    Reference ref = (WeakReference) observers.get(i);
                    if (ref.get() == null) {
                        observers.remove(i);
                    } else if (ref.get() == observer) {
                        observers.remove(i);
                        break;
                    }
                }
                // Every child is told to unregister the observer, whether or not it was found in
                // the list.
                ArrayList wrappers = bus.wrappers;
                int size = wrappers.size();
                int i = 0;
                while (i < size) {
                    Object element = wrappers.get(i);
                    i++;
                    ((NetworkStatusTracker) element).networkMonitor.unregisterAdapterDataObserver(observer);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final boolean onFailedToRecycleView(ChatViewHolder holder) {
        switch (this.kind) {
            case 0: {
                EventBus eventBus = (EventBus) this.state;
                IdentityHashMap holders = eventBus.holders;
                NetworkStatusTracker networkStatusTracker = (NetworkStatusTracker) holders.get(holder);
                boolean result;
                // The child decides the result and the holder's mapping is dropped; a holder with
                // no mapping goes to throwWrapperNotFound and yields false.
                if (networkStatusTracker != null) {
                    result = networkStatusTracker.networkMonitor.onFailedToRecycleView(holder);
                    holders.remove(holder);
                } else {
                    ThrowHelpers.throwWrapperNotFound(holder, eventBus);
                    result = false;
                }
                return result;
            }
            default: {
                return super.onFailedToRecycleView(holder);
            }
        }
    }

    @Override
    public final void onViewAttachedToWindow(ChatViewHolder holder) {
        switch (this.kind) {
            // Attach and detach are forwarded to the child that trackerFor finds, and the holder
            // mapping is kept.
            case 0:
                ((EventBus) this.state).trackerFor(holder).networkMonitor.onViewAttachedToWindow(holder);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(ChatViewHolder holder) {
        switch (this.kind) {
            case 0:
                ((EventBus) this.state).trackerFor(holder).networkMonitor.onViewDetachedFromWindow(holder);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewRecycled(ChatViewHolder holder) {
        switch (this.kind) {
            case 0: {
                EventBus eventBus = (EventBus) this.state;
                IdentityHashMap holders = eventBus.holders;
                NetworkStatusTracker networkStatusTracker = (NetworkStatusTracker) holders.get(holder);
                if (networkStatusTracker != null) {
                    networkStatusTracker.networkMonitor.onViewRecycled(holder);
                    // Dropping the mapping on recycle lets the holder be rebound to another
                    // child's row without stale routing.
                    holders.remove(holder);
                } else {
                    ThrowHelpers.throwWrapperNotFound(holder, eventBus);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    public ConcatAdapter(View banner) {
        // Banner mode keeps the base adapter's stable-id setting and always reports exactly one
        // item.
        super();
        this.kind = (byte)1;
        this.state = banner;
    }
}
