/*
 * Minimal ScopeOwner that holds a ScopeContext and returns it as given; toString prints that
 * context.
 */
package unnamed;

public final class CoroutineScopeImpl implements ScopeOwner {
    public final ScopeContext coroutineContext;

    public CoroutineScopeImpl(ScopeContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public ScopeContext getCoroutineContext() {
        return this.coroutineContext;
    }

    public String toString() {
        return "CoroutineScope(coroutineContext=" + this.coroutineContext + ')';
    }
}
