package unnamed;

import kotlin.jdk7.AutoCloseableKt;

/**
 * Closes a resource after its block; a failure to close is added to the block's own failure.
 */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeWithCause(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    // media:
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }
}
