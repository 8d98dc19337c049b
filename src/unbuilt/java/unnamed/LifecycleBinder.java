/*
 * Registers a ToggleController for an activity with the dispatcher reached through
 * dispatcherHolder, and ties it to the activity's lifecycle. observe does nothing once the
 * lifecycle is DESTROYED. Otherwise it creates the controller collapsed, adds it to the activity
 * and to the dispatcher, and attaches a LifecycleObserverAdapter to the lifecycle registry.
 * Finally it adds a closeable to the activity that hands the same adapter to the registry's e
 * method.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class LifecycleBinder {
    public final ActionRunnable owner;
    public final zt0 dispatcherHolder;

    public LifecycleBinder(ActionRunnable owner) {
        this.owner = owner;
        this.dispatcherHolder = new zt0(new Task(this, (byte) 14));
    }

    public final void observe(ActivityCallback activity, l00 lifecycle) {
        o00 lifecycleRegistry = ((SharedState) lifecycle).delegate;
        if (lifecycleRegistry.i == h00.DESTROYED) {
            return;
        }
        Config handler = new Config(activity, lifecycle);
        ToggleController enqueued = new ToggleController(activity, handler);
        activity.handlers.add(enqueued);
        enqueued.setExpanded(false);
        Dispatcher2 observer = ((ScopedObserver) this.dispatcherHolder.getValue()).observer;
        // The set add returns false for a controller already present, so the queue step runs at
        // most once per controller.
        if (((LinkedHashSet) observer.container).add(enqueued)) {
            Refreshable owner = (Refreshable) observer.store;
            // A controller already bound to a listener is refused through ThrowHelpers, and
            // observe returns before any lifecycle wiring.
            if (enqueued.listener != null) {
                ThrowHelpers.throwIllegalArgumentWithValues("Handler '", enqueued, "' is already registered with a dispatcher");
                return;
            }
            owner.queue.addFirst(enqueued);
            enqueued.listener = observer;
            owner.refresh();
        }
        LifecycleObserverAdapter adapter = new LifecycleObserverAdapter(enqueued, this, lifecycleRegistry);
        lifecycleRegistry.a(adapter);
        activity.closeables.add(new AutoCloseable() { 
            @Override 
            public final void close() {
                lifecycleRegistry.e(adapter);
            }
        });
    }
}
