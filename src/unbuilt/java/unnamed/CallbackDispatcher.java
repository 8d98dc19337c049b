/*
 * A single callback whose behaviour is chosen by kind. Kind 0 passes the throwable to an l
 * handler, kind 1 clears the jo0's slot in jo0.i and then calls f(null), and any other kind calls
 * c() on an x91. Every branch returns do1.a.
 */
package unnamed;

public final class CallbackDispatcher implements m30 {
    public final byte kind;
    public final Object target;

    /**
     * owner is not used here; this constructor always selects kind 1 with the mutex as the target.
     */
    public CallbackDispatcher(jo0 mutex, io0 owner) {
        kind = 1;
        target = mutex;
    }

    @Override
    public final Object e(Object ex1, Object ex2, Object ex3) {
        do1 localunit = do1.a;
        switch (kind) {
            case (byte) 0: {
                Throwable it = (Throwable) ex1;
                l handler = (l) target;
                handler.i(it);
            }
            break;
            case (byte) 1: {
                jo0 mutex = (jo0) target;
                jo0.i.set(mutex, null);
                mutex.f(null);
            }
            break;
            default: {
                x91 semaphore = (x91) target;
                semaphore.c();
            }
            break;
        }
        return localunit;
    }

    public CallbackDispatcher(Object obj, byte b) {
        kind = b;
        target = obj;

    }
}
