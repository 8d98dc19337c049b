/*
 * Reacts to lifecycle events and acts only on ON_CREATE. At that point it takes the activity's
 * OnBackInvokedDispatcher and schedules two PredictiveBackHandler instances on it through the
 * observer held in viewModelHolder's lazily read dispatcherHolder. All other events are ignored.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatcherObserver implements j00 {
    public final Cleanup activity;
    public final LifecycleBinder viewModelHolder;

    public BackDispatcherObserver(LifecycleBinder lifecycleBinder, Cleanup cleanup) {
        this.viewModelHolder = lifecycleBinder;
        this.activity = cleanup;
    }

    @Override
    public final void f(l00 lifecycleOwner, LifecycleEvent lifecycleEvent) {
        zt0 lazy = this.viewModelHolder.dispatcherHolder;
        if (lifecycleEvent == LifecycleEvent.ON_CREATE) {
            OnBackInvokedDispatcher onBackInvokedDispatcher = this.activity.getOnBackInvokedDispatcher();
            // Fails right away with NullPointerException if the activity has no dispatcher, before
            // either handler is scheduled.
            onBackInvokedDispatcher.getClass();
            // Back callbacks at priority 0 and 1000000 on the platform dispatcher
            ((ScopedObserver) lazy.getValue()).observer.schedule(new PredictiveBackHandler(onBackInvokedDispatcher, 0), 1);
            ((ScopedObserver) lazy.getValue()).observer.schedule(new PredictiveBackHandler(onBackInvokedDispatcher, 1000000), 0);
        }
    }
}
