/*
 * Wraps a continuation so the thread context is set up and torn down correctly around each resume.
 * The constructor adds ContextElement.SECOND to the context if it is missing. Unless the
 * delegate's dispatcher is a ContinuationDispatcher, it also records the current thread-context
 * state in the thread local. resumeWith first restores any saved state, then installs the
 * delegate's context around the delegate's resume. Afterwards it restores that context, unless
 * checkAndClear on the coroutine from Errors.prepareThreadContext reports that the saved state was
 * already used.
 */
package unnamed;

public final class ThreadContextCoroutine extends ScopedCoroutine {
    public final ThreadLocal threadLocal;
    private volatile boolean threadLocalIsSet;

    public ThreadContextCoroutine(SuspendContinuation continuation, ExecutionContext persistentMap) {
        super(continuation, persistentMap.get(ContextElement.SECOND) == null ? persistentMap.plus(ContextElement.SECOND) : persistentMap);
        this.threadLocal = new ThreadLocal();
        if (continuation.getContext().get(ContextKeys.DISPATCHER) instanceof ContinuationDispatcher) {
            return;
        }
        // Installing and at once restoring the context yields the previous state, which is saved
        // with the context so a later restoreThreadValue can put it back.
        Object updateThreadContext = RuntimeHelpers.updateThreadContext(persistentMap, null);
        RuntimeHelpers.restoreThreadContext(persistentMap, updateThreadContext);
        setThreadValue(persistentMap, updateThreadContext);
    }

    @Override
    public final void cleanup() {
        restoreThreadValue();
    }

    /**
     * Returns false only when a value was set at some point but this thread's slot is already
     * empty, meaning a restore has consumed it. The slot is cleared in every case.
     */
    public final boolean checkAndClear() {
        boolean z = this.threadLocalIsSet;
        ThreadLocal threadLocal = this.threadLocal;
        boolean z2 = false;
        if (z && threadLocal.get() == null) {
            z2 = true;
        }
        threadLocal.remove();
        return !z2;
    }

    public final void restoreThreadValue() {
        // threadLocalIsSet never goes back to false, so after the first set each call checks this
        // thread's slot, which may be empty on other threads.
        if (this.threadLocalIsSet) {
            ThreadLocal threadLocal = this.threadLocal;
            ValuePair pair = (ValuePair) threadLocal.get();
            if (pair != null) {
                RuntimeHelpers.restoreThreadContext((ExecutionContext) pair.first, pair.second);
            }
            threadLocal.remove();
        }
    }

    public final void setThreadValue(ExecutionContext persistentMap, Object obj) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new ValuePair(persistentMap, obj));
    }

    @Override
    public final void resumeWith(Object obj) {
        restoreThreadValue();
        Object unwrapResult = CursorColumns.unwrapResult(obj);
        SuspendContinuation continuation = this.delegate;
        ExecutionContext context = continuation.getContext();
        Object updateThreadContext = RuntimeHelpers.updateThreadContext(context, null);
        // NO_THREAD_ELEMENTS means there is nothing to install, so no coroutine is prepared and
        // the finally block always restores.
        ThreadContextCoroutine prepareThreadContext = updateThreadContext != RuntimeHelpers.NO_THREAD_ELEMENTS ? Errors.prepareThreadContext(continuation, context, updateThreadContext) : null;
        try {
            continuation.resumeWith(unwrapResult);
        } finally {
            if (prepareThreadContext == null || prepareThreadContext.checkAndClear()) {
                RuntimeHelpers.restoreThreadContext(context, updateThreadContext);
            }
        }
    }
}
