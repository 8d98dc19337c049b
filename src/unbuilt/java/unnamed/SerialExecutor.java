/*
 * Executor that queues tasks and hands them to a delegate executor one at a time. Execute wraps
 * and enqueues each task and starts one only when none is active, and scheduleNext moves the next
 * queued task into active.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque tasks;
    public Runnable active;
    public final Object lock;

    public SerialExecutor(Executor executor) {
        this.delegate = executor;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable runnable = (Runnable) this.tasks.poll();
            this.active = runnable;
            if (runnable != null) {
                this.delegate.execute(runnable);
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        runnable.getClass();
        synchronized (this.lock) {
            // Each wrapper receives this executor as well as the task.
            this.tasks.offer(new ChatRunnable(runnable, this, (byte) 3));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
