/*
 * A three-argument callback whose kind byte picks the action. Kind 0 passes the first argument as
 * a Throwable to a DispatchFunction. Kind 1 clears the OwnerLock field held by its updater and
 * sets its result to null. Any other kind disposes a Disposable. Each action returns Unit.
 */
package unnamed;

public final class CompletionHandler2 implements CancelCallback {
    public final byte kind;
    public final Object target;

    public CompletionHandler2(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        Object obj4 = this.target;
        switch (b) {
            case 0:
                DispatchFunction dispatchFunction = (DispatchFunction) obj4;
                dispatchFunction.invoke((Throwable) obj);
                return unit;
            case 1:
                OwnerLock ownerLock = (OwnerLock) obj4;
                OwnerLock.updater.set(ownerLock, null);
                ownerLock.setResult(null);
                return unit;
            default:
                Disposable disposable = (Disposable) obj4;
                disposable.dispose();
                return unit;
        }
    }

    /**
     * This constructor fixes kind 1; the delegate argument is not stored.
     */
    public CompletionHandler2(OwnerLock ownerLock, CoroutineDelegate coroutineDelegate) {
        this.kind = (byte) 1;
        this.target = ownerLock;
    }
}
