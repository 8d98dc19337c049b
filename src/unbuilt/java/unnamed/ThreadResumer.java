/*
 * Wakes a waiting thread when resumed, by unparking the thread recorded at construction.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class ThreadResumer extends ResumableBase {
    public final ContinuationHandle continuation;
    public final Thread waiterThread;

    public ThreadResumer(ContextHolder contextHolder, Thread thread, ContinuationHandle mainContinuation) {
        super(contextHolder, true);
        this.waiterThread = thread;
        this.continuation = mainContinuation;
    }

    @Override
    public final void resume(Object obj) {
        // A resume from the waiter thread itself skips the unpark, since that thread is running at
        // that moment.
        if (!Intrinsics.areEqual(Thread.currentThread(), this.waiterThread)) {
            LockSupport.unpark(this.waiterThread);
        }
    }
}
