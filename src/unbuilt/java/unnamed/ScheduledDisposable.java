/*
 * Wraps a ScheduledFuture so that b() cancels it; passing false lets a task that is already
 * running finish without being interrupted.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledDisposable implements bl {
    public final ScheduledFuture future;

    public ScheduledDisposable(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public final void b() {
        future.cancel(false);
    }

    @Override
    public final String toString() {
        return "DisposableFutureHandle[" + this.future + ']';
    }
}
