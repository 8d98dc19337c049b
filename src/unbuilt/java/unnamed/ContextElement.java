/*
 * FIRST (kind 0) and SECOND (kind 1) are shared coroutine context elements that act as their own
 * keys. Every context operation hands this to the matching AppUtils helper, and both switch
 * branches do the same thing.
 */
package unnamed;

/**
 * A coroutine context element that serves as its own key; instances differ only by kind.
 */
public final class ContextElement implements CoroutineContextElement, CoroutineContextKey {
    /**
     * Kind byte given at construction; only getKey treats its values differently.
     */
    public final byte kind;
    public static final ContextElement FIRST = new ContextElement((byte) 0);
    public static final ContextElement SECOND = new ContextElement((byte) 1);

    public ContextElement(byte type) {
        this.kind = type;
    }

    @Override
    public final CoroutineContextKey getKey() {
        switch (this.kind) {
            case 0:
                return FIRST;
            default:
                return this;
        }
    }

    @Override
    public final Object fold(Object initial, BinaryOperation operation) {
        switch (this.kind) {
            case 0:
                return operation.apply(initial, this);
            default:
                return operation.apply(initial, this);
        }
    }

    @Override
    public final ContextElements plus(ContextElements context) {
        switch (this.kind) {
            case 0:
                return AppUtils.plusContext(this, context);
            default:
                return AppUtils.plusContext(this, context);
        }
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        switch (this.kind) {
            case 0:
                return AppUtils.getElement(this, key);
            default:
                return AppUtils.getElement(this, key);
        }
    }

    @Override
    public final ContextElements minusKey(CoroutineContextKey key) {
        switch (this.kind) {
            case 0:
                return AppUtils.minusKey(this, key);
            default:
                return AppUtils.minusKey(this, key);
        }
    }
}
