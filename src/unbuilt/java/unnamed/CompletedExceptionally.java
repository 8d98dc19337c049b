/*
 * Wraps a failure cause together with a handled flag. The flag is stored as a volatile int, 1 or
 * 0. The field's memory offset is looked up once in the static initializer, so the flag can be
 * reached through Unsafe.
 */
package unnamed;

public class CompletedExceptionally {

    public static final long HANDLED_OFFSET;

    public final Throwable cause;

    private volatile int _handled$volatile;

    static {
        try {
            // Any failure during the lookup is rethrown unchecked, which makes class
            // initialization fail.
            HANDLED_OFFSET = UnsafeAccess.unsafe.objectFieldOffset(CompletedExceptionally.class.getDeclaredField("_handled$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled$volatile = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        // getSimpleName reports the runtime class, so a subclass prints under its own name, for
        // example "CompletedExceptionally[java.io.IOException: x]".
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
