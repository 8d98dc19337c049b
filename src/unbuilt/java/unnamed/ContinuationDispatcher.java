/*
 * Base for coroutine dispatchers that is also a coroutine context element. Subclasses inherit
 * three behaviours: dispatching to Dispatchers.DEFAULT, a dispatch-needed test that is false only
 * for UnconfinedDispatcher, and limitedParallelism2, which checks the count and wraps this
 * dispatcher in a LimitedDispatcher. get and minusKey answer lookups either by the exact
 * CoroutineName.KEY or through a ForwardingCallback key whose listener decides the result.
 */
package unnamed;

public abstract class ContinuationDispatcher extends CoroutineExceptionHandlerBase implements CoroutineContextElement {
    public static final ForwardingCallback Key = new ForwardingCallback(CoroutineName.KEY, new DatabaseTask((byte) 0));

    public ContinuationDispatcher() {
        super(CoroutineName.KEY);
    }

    public void dispatch(PersistentMap context, Runnable block) {
        Dispatchers.DEFAULT.dispatch(context, block);
    }

    public boolean isDispatchNeeded(PersistentMap context) {
        return !(this instanceof UnconfinedDispatcher);
    }

    public ContinuationDispatcher limitedParallelism2(int parallelism) {
        DiffUtils.checkParallelism(parallelism);
        return new LimitedDispatcher(this, parallelism);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        key.getClass();
        if (key instanceof ForwardingCallback) {
            ForwardingCallback forwardingCallback = (ForwardingCallback) key;
            CoroutineContextKey keyBase = this.key;
            // A ForwardingCallback key matches when it is this element's key or delegates to it.
            // Its listener then maps this element to the result, which may be null.
            if ((keyBase == forwardingCallback || forwardingCallback.delegate == keyBase)) {
                return (CoroutineContextElement) forwardingCallback.listener.invoke(this);
            }
            return null;
        }
        if (CoroutineName.KEY == key) {
            return this;
        }
        return null;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append('@').append(CursorColumns.hexAddress(this)).toString();
    }

    @Override
    public final PersistentMap minusKey(CoroutineContextKey key) {
        PersistentMap result;
        result = this;
        key.getClass();
        if (key instanceof ForwardingCallback) {
            ForwardingCallback forwardingCallback = (ForwardingCallback) key;
            CoroutineContextKey keyBase = this.key;
            if (keyBase == forwardingCallback || forwardingCallback.delegate == keyBase) {
                // Removal gives the empty context when the listener yields an element, and
                // otherwise leaves this element in place.
                return (CoroutineContextElement) forwardingCallback.listener.invoke(this) == null ? result : EmptyContext.INSTANCE;
            }
            return result;
        }
        if (CoroutineName.KEY == key) {
            return EmptyContext.INSTANCE;
        }
        return result;
    }
}
