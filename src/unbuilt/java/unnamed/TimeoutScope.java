/*
 * Tracks one timed scope under a lock shared by all instances. enter moves state from 0 to 1 and
 * schedules the timeout, and exit returns state to 0 and reports whether it had reached 2.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TimeoutScope extends PoolableBase {
    public static TimeoutScope head;
    public static final ObjectPool pool;
    public static final ReentrantLock lock;
    public static final Condition idleCondition;
    public static final char TIMEOUT_MILLIS = 60000;
    public static final long TIMEOUT_NANOS = 60000000000L;

    public long deadlineNanos;
    public int poolIndex = -1;
    public byte state;

    public void onTimeout() {
        // Override this method to handle timeout event
    }

    public final void enter() {
        // Scopes with no timeout and no deadline are not scheduled by enter.
        if (timeoutNanos == 0 && !hasDeadline) return;
        lock.lock();
        try {
            // A second enter without an exit is rejected.
            if (state != 0) {
                throw new IllegalStateException("Unbalanced enter/exit");
            }
            state = 1;
            Errors.scheduleTimeout(this);
        } finally {
            lock.unlock();
        }
    }

    public final boolean exit() {
        boolean timeout = false;
        lock.lock(); // Acquire the lock
        try {
            byte previousState = state;
            state = 0;

            if (previousState == 1) {
                // The scope is still pending, so it is taken off the pool's heap.
                pool.removeFromHeap(this);
            } else if (previousState == 2) {
                timeout = true;
            }
            return timeout;
        } finally {
            lock.unlock(); // Always release the lock
        }
    }

    static {
        // The pool's heap starts with room for 8 scopes. idleCondition belongs to lock, so waiting
        // on it needs that lock held.
        ObjectPool objectPool = new ObjectPool((byte) 1);
        objectPool.heap = new TimeoutScope[8];
        pool = objectPool;
        lock = new ReentrantLock();
        idleCondition = lock.newCondition();
    }
}
