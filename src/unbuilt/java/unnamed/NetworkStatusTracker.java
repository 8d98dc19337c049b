/*
 * Tracks a timeline adapter's item count. The constructor records the current count and then
 * registers, on the adapter's data observable, a LayoutRequester bound to this tracker.
 */
package unnamed;

public final class NetworkStatusTracker {
    public final BaseTimelineAdapter networkMonitor;
    public final EventBus eventBus;
    public final Dispatcher2 sessionHandler;
    public final ProfileInstallerUtils callback;
    public int currentCount;

    /**
     * currentCount is read before the observer is registered, so the starting value is the count
     * at construction.
     */
    public NetworkStatusTracker(BaseTimelineAdapter baseTimelineAdapter, EventBus eventBus, ObjectPool objectPool, ProfileInstallerUtils walletSessionCallback) {
        LayoutRequester layoutRequester = new LayoutRequester(this, (byte) 0);
        this.networkMonitor = baseTimelineAdapter;
        this.eventBus = eventBus;
        this.sessionHandler = new Dispatcher2(objectPool, this);
        this.callback = walletSessionCallback;
        this.currentCount = baseTimelineAdapter.getItemCount();
        baseTimelineAdapter.dataObservable.registerObserver(layoutRequester);
    }
}
