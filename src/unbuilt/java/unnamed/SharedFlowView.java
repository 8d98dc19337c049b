/*
 * Wraps a NetworkStateFlow so it can be collected as a FlowCollector and asked for a buffered
 * form. collect forwards to upstream and always reports suspension.
 */
package unnamed;

/**
 * Read-only view over an upstream flow.
 */
public final class SharedFlowView implements FlowCollector, ChannelView, Closeable2 {
    public final NetworkStateFlow upstream;
    private final CoroutineJob job;

    public SharedFlowView(NetworkStateFlow upstream) {
        this.upstream = upstream;
        this.job = null;
    }

    /**
     * Delegates collection to the upstream flow.
     */
    @Override
    public final Object collect(ContactSource collector, Continuation continuation) {
        this.upstream.collect(collector, continuation);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    /**
     * Returns this flow when the requested capacity and overflow need no extra buffer,
     * otherwise a buffered wrapper.
     */
    @Override
    public final ChannelView withBuffer(int capacity, BufferOverflow onBufferOverflow) {
        // Capacities 0, 1 and -2 count as needing no buffer. With DROP_OLDEST these return this,
        // while a capacity of 5, or SUSPEND overflow, goes to createBuffered.
        boolean fitsWithoutBuffer = capacity >= 0 && capacity < 2 || capacity == -2;
        if (!fitsWithoutBuffer || onBufferOverflow != BufferOverflow.DROP_OLDEST) {
            return DimenUtils.createBuffered(this, capacity, onBufferOverflow);
        } else {
            return this;
        }
    }
}
