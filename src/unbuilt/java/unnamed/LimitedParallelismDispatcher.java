/*
 * Runs tasks on an underlying dispatcher while keeping at most parallelism of them running at
 * once. dispatch always appends the task to a shared queue, then tries to claim a worker slot.
 * Only a caller that claims a slot pulls a task and hands it, wrapped in a TaskRunnable, to the
 * underlying dispatcher. The worker count lives in one volatile field: it is read through Unsafe
 * and changed through an AtomicIntegerFieldUpdater, and every claim or release that must agree
 * with the queue happens under lock. Delay scheduling is forwarded to the wrapped dispatcher if it
 * supports delays, otherwise to FallbackDelay.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import sun.misc.Unsafe;

public final class LimitedParallelismDispatcher extends BaseHolder implements DelaySupport {
    /**
     * The updater and the Unsafe offset below refer to the same runningWorkers field, so atomic
     * changes and volatile reads see one counter.
     */
    public static final AtomicIntegerFieldUpdater RUNNING_WORKERS = AtomicIntegerFieldUpdater.newUpdater(LimitedParallelismDispatcher.class, "runningWorkers$volatile");
    public static final long RUNNING_WORKERS_OFFSET;
    private volatile int runningWorkers$volatile;
    public final DelaySupport delay;
    public final BaseHolder dispatcher;
    public final int parallelism;
    public final TaskQueue queue;
    public final Object lock;

    static {
        try {
            RUNNING_WORKERS_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(LimitedParallelismDispatcher.class.getDeclaredField("runningWorkers$volatile"));
        } catch (Throwable thrown) {
            // If the field cannot be found, the class fails to initialise and the original
            // throwable is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public LimitedParallelismDispatcher(BaseHolder dispatcher, int parallelism) {
        DelaySupport ownDelay = dispatcher instanceof DelaySupport ? (DelaySupport) dispatcher : null;
        this.delay = ownDelay == null ? FallbackDelay.INSTANCE : ownDelay;
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        this.queue = new TaskQueue();
        this.lock = new Object();
    }

    @Override // unnamed.BaseHolder
    public final void dispatch(ExecutionContext context, Runnable block) {
        this.queue.addLast(block);
        AtomicIntegerFieldUpdater runningWorkers = RUNNING_WORKERS;
        Unsafe unsafe = UnsafeAccess.UNSAFE;
        long offset = RUNNING_WORKERS_OFFSET;
        // The unlocked read is only a fast path; the count is checked again under the lock, so two
        // callers cannot both take the last slot.
        if (unsafe.getIntVolatile(this, offset) < this.parallelism) {
            synchronized (this.lock) {
                if (unsafe.getIntVolatile(this, offset) >= this.parallelism) {
                    return;
                }
                // For example, with parallelism 2 and two workers running, a third dispatch leaves
                // its task queued and returns here.
                runningWorkers.incrementAndGet(this);
            }
            // If the queue is already empty, dequeueTask gives the slot back itself and returns
            // null, so nothing more needs undoing here.
            Runnable task = dequeueTask();
            if (task != null) {
                try {
                    TaskRunnable taskRunnable = new TaskRunnable(this, task, (byte) 1);
                    Coroutines.dispatchTask(this.dispatcher, this, taskRunnable);
                    return;
                } catch (Throwable th) {
                    // Releases the claimed slot if handing the task over fails, so the count does
                    // not stay too high.
                    RUNNING_WORKERS.decrementAndGet(this);
                    throw th;
                }
            }
        }
    }

    @Override // unnamed.BaseHolder
    public final BaseHolder limitedParallelism2(int parallelism) {
        DiffUtils.checkPositive(parallelism);
        // Asking for the same or a higher limit returns this, since this dispatcher never runs
        // more than its own parallelism; a lower limit is delegated to super.
        return parallelism >= this.parallelism ? this : super.limitedParallelism2(parallelism);
    }

    public final Runnable dequeueTask() {
        while (true) {
            Runnable runnable = (Runnable) this.queue.removeFirst();
            if (runnable != null) {
                return runnable;
            }
            synchronized (this.lock) {
                // The slot is released and the queue is checked under the same lock, so a task
                // queued between removeFirst and this point still finds a worker: the slot is
                // reclaimed and the loop polls again.
                RUNNING_WORKERS.decrementAndGet(this);
                if (this.queue.size() == 0) {
                    return null;
                }
                RUNNING_WORKERS.incrementAndGet(this);
            }
        }
    }

    @Override // unnamed.DelaySupport
    public final void scheduleResumeAfterDelay(long timeMillis, PendingContinuation continuation) {
        this.delay.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override // unnamed.DelaySupport
    public final RemovableHandle invokeOnTimeout(long timeMillis, Runnable block, ExecutionContext context) {
        return this.delay.invokeOnTimeout(timeMillis, block, context);
    }

    @Override
    public final String toString() {
        return this.dispatcher + ".limitedParallelism(" + this.parallelism + ')';
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
