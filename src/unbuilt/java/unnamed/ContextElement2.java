/*
 * A coroutine context element that carries an ElementSource and is identified by KEY. fold applies
 * the operation once, to this element, while plus, get and minusKey delegate to AppUtils helpers
 * with this element as the receiver.
 */
package unnamed;

public final class ContextElement2 implements CoroutineContextElement {
    /**
     * One static key is shared by every instance, so lookups by KEY find any ContextElement2.
     */
    public static final ProfileInstallerUtils KEY = new ProfileInstallerUtils((byte) 2);
    public final ElementSource source;

    public ContextElement2(ElementSource source) {
        this.source = source;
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
    public final ae plus(ae context) {
        return AppUtils.plusContext(this, context);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        return AppUtils.getElement(this, key);
    }

    @Override
    public final ae minusKey(CoroutineContextKey key) {
        return AppUtils.minusKey(this, key);
    }
}
