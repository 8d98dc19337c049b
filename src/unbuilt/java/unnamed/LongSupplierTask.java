/*
 * Named task whose execute calls the stored callback; the constructor used fixes the mode.
 */
package unnamed;

public final class LongSupplierTask extends NamedTask {

    public final byte mode ;
    public final ActionCallback supplier;

    /**
     * Mode 1: execute returns the callback's result as a long, so the callback must return a
     * Number.
     */
    public LongSupplierTask(String str, ActionCallback function0) {
        super(str, true);
        this.mode = (byte) 1;
        this.supplier = function0;
    }
    @Override
    public final long execute() {
        switch(mode){
            case 0:
                this.supplier.invoke();
                return -1;
            default:
                return ((Number) supplier.invoke()).longValue();
        }

    }

    /**
     * Mode 0: the callback's result is ignored and execute always returns -1.
     */
    public LongSupplierTask(String str, boolean z, ActionCallback function0) {
        super(str, z);
        this.mode = (byte) 0;
        this.supplier = function0;
    }
}
