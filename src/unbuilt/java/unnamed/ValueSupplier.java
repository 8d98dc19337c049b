/*
 * Supplies a one-element list holding the HolderFactory; both switch branches build the same list,
 * so kind does not change the result.
 */
package unnamed;

public final class ValueSupplier implements Lock {
    public final byte kind;
    public final HolderFactory source;

    @Override
    public final Object get() {
        byte b = this.kind;
        HolderFactory holderFactory = this.source;
        switch (b) {
            case 0:
                return AppUtils.singletonList(holderFactory);
            default:
                return AppUtils.singletonList(holderFactory);
        }
    }

    public ValueSupplier(HolderFactory holderFactory, byte b) {
        this.kind = b;
        this.source = holderFactory;
    }
}
