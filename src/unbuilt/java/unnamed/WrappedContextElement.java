/*
 * Coroutine context element that carries a ContinuationDispatcher under one static KEY shared by
 * all instances. Lookup, key removal and combining are delegated to AppUtils helpers with this
 * element as the subject. fold applies the operation once to itself.
 */
package unnamed;

public final class WrappedContextElement implements CoroutineContextElement {
    public static final ProfileInstallerUtils KEY = new ProfileInstallerUtils((byte) 22);
    public final ContinuationDispatcher element;

    public WrappedContextElement(ContinuationDispatcher element) {
        this.element = element;
    }

    @Override
    public final CoroutineContextKey getKey() {
        return KEY;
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
    public final CoroutineContextElement get(CoroutineContextKey key) {
        return AppUtils.getElement(this, key);
    }

    @Override
    public final PersistentMap minusKey(CoroutineContextKey key) {
        return AppUtils.minusKey(this, key);
    }
}
