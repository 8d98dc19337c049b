/*
 * Coroutine context element pairing a value with a ThreadLocal, keyed by a ThreadLocalKey built
 * from that ThreadLocal. It behaves as a one-element context: get returns itself, and minusKey
 * returns the empty context, only when the requested key equals its own key. fold applies the
 * operation once to itself, and plus defers to the shared context-combining helper.
 */
package unnamed;

public final class ThreadLocalContextElement implements CoroutineContextElement {
    public final Object value;
    public final ThreadLocal threadLocal;
    public final ThreadLocalKey key;

    public ThreadLocalContextElement(Object value, ThreadLocal threadLocal) {
        this.value = value;
        this.threadLocal = threadLocal;
        this.key = new ThreadLocalKey(threadLocal);
    }

    @Override
    public final CoroutineContextKey getKey() {
        return key;
    }

    @Override
    public final Object fold(Object initial, BinaryOperation operation) {
        return operation.apply(initial, this);
    }

    @Override
    public final PersistentMap plus(PersistentMap context) {
        return AppUtils.plusContext(this, context);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey contextKey) {
        if (key.equals(contextKey)) {
            return this;
        }
        return null;
    }

    @Override
    public final String toString() {
        return "ThreadLocal(value=" + value + ", threadLocal = " + threadLocal + ")";
    }

    @Override
    public final PersistentMap minusKey(CoroutineContextKey contextKey) {
        return key.equals(contextKey) ? EmptyContext.INSTANCE : this;
    }
}
