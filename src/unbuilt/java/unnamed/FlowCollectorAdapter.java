/*
 * Passes each emit straight to the wrapped EventSink, then returns COROUTINE_SUSPENDED regardless
 * of what the sink returned; job is always null.
 */
package unnamed;

public final class FlowCollectorAdapter implements ValueCollector {
    public final EventSink delegate;
    private final WorkHandle job;

    public FlowCollectorAdapter(EventSink delegate) {
        this.delegate = delegate;
        this.job = null;
    }

    @Override
    public final Object emit(ActionHandler actionHandler, Continuation continuation) {
        this.delegate.emit(actionHandler, continuation);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
