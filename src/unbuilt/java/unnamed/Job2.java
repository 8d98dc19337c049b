/*
 * Interface of job operations: awaiting, state queries, children, completion handlers, start, and
 * cancel with an optional cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Job2 extends yd {
    Object await(vd continuation);

    boolean isActive();

    uo0 getChildren();

    boolean isCancelled();

    bb invokeOnCompletion(ay child);

    CancellationException getCancellationException();

    boolean start();

    bl invokeOnCompletionHandler(boolean onCancelling, boolean invokeImmediately, h7 handler);

    void cancel(CancellationException cause);
}
