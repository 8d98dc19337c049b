/*
 * Lifecycle start observer that sends UnitValue.INSTANCE to its target on every onStart call,
 * whatever lifecycle is passed.
 */
package unnamed;

public final class StartListener implements StartObserver {
    public final EventSink target;

    public StartListener(EventSink target) {
        this.target = target;
    }

    @Override
    public void onStart(LifecycleHost lifecycle) {
        this.target.send(UnitValue.INSTANCE);
    }
}
