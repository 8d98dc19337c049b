/*
 * Exceptional completion that also holds a volatile int, whose memory offset is looked up once
 * through Unsafe at class load for direct atomic access to that field.
 */
package unnamed;

public final class ResumedFailure extends CompletedExceptionally {
    public static final long resumedOffset;
    private volatile int _resumed$volatile;

    static {
        try {
            resumedOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ResumedFailure.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable th) {
            // Any failure in the lookup is rethrown unchanged, and the outer throw ends the static
            // block so the final offset needs no value on that path.
            throw rethrow(th);
        }
    }

    public ResumedFailure(Throwable th, boolean z) {
        super(th, z);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
