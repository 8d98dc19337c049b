/*
 * Wraps a replaceable LockFreeTaskQueueCore held in one volatile field and forwards addLast,
 * removeFirst, close and size to whichever core is current. When a core answers that it cannot
 * serve the call, the caller installs core.next() with a compare-and-swap and retries on the new
 * core, so all threads move on to the same successor. Every read and swap of the field goes
 * through Unsafe at the precomputed offset.
 */
package unnamed;

public class LockFreeTaskQueue {
    public static final long offset;
    private volatile Object _cur$volatile;

    static {
        try {
            // Field offset for the Unsafe calls. The form throw rethrow(th) makes the block end
            // abruptly on failure, which lets the final offset count as definitely assigned.
            offset = UnsafeHolder.UNSAFE.objectFieldOffset(LockFreeTaskQueue.class.getDeclaredField("_cur$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public LockFreeTaskQueue() {
        // The first core is built from 8 and false; every later core comes from next().
        this._cur$volatile = new LockFreeTaskQueueCore(8, false);
    }

    /**
     * Result 0 from the core returns true and 2 returns false without retrying. Result 1 installs
     * the successor core and loops. Any other value just loops and reads the field again.
     */
    public final boolean addLast(Runnable runnable) {
        while (true) {
            LockFreeTaskQueueCore lockFreeTaskQueueCore = (LockFreeTaskQueueCore) UnsafeHolder.UNSAFE.getObjectVolatile(this, offset);
            int iAddLast = lockFreeTaskQueueCore.addLast(runnable);
            if (iAddLast == 0) {
                return true;
            }
            if (iAddLast != 1) {
                if (iAddLast == 2) {
                    return false;
                }
            } else {
                LockFreeTaskQueueCore lockFreeTaskQueueCoreNext = lockFreeTaskQueueCore.next();
                // Spins until this thread has swapped in the successor or another thread has
                // already replaced the old core. The outer loop then rereads the field, and
                // because the swap expects the old core, a successor is never written over a newer
                // core.
                do {
                } while (!UnsafeHolder.UNSAFE.compareAndSwapObject(this, offset, lockFreeTaskQueueCore, lockFreeTaskQueueCoreNext) && UnsafeHolder.UNSAFE.getObjectVolatile(this, offset) == lockFreeTaskQueueCore);
            }
        }
    }

    public final void close() {
        while (true) {
            LockFreeTaskQueueCore lockFreeTaskQueueCore = (LockFreeTaskQueueCore) UnsafeHolder.UNSAFE.getObjectVolatile(this, offset);
            // Retries on successive cores until one reports that the close took effect.
            if (lockFreeTaskQueueCore.close()) {
                return;
            }
            LockFreeTaskQueueCore lockFreeTaskQueueCoreNext = lockFreeTaskQueueCore.next();
            do {
            } while (!UnsafeHolder.UNSAFE.compareAndSwapObject(this, offset, lockFreeTaskQueueCore, lockFreeTaskQueueCoreNext) && UnsafeHolder.UNSAFE.getObjectVolatile(this, offset) == lockFreeTaskQueueCore);
        }
    }

    public final int size() {
        LockFreeTaskQueueCore lockFreeTaskQueueCore = (LockFreeTaskQueueCore) UnsafeHolder.UNSAFE.getObjectVolatile(this, offset);
        lockFreeTaskQueueCore.getClass();
        // Example: after wraparound, head 0x3ffffffe and tail 1 give (1 - 0x3ffffffe) & 0x3fffffff
        // = 3 queued items.
        long state = UnsafeHolder.UNSAFE.getLongVolatile(lockFreeTaskQueueCore, LockFreeTaskQueueCore.STATE_OFFSET);
        // head index in the low 30 bits, tail index in the next 30 bits
        return (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state) & 0x3fffffff;
    }

    public final Object removeFirst() {
        while (true) {
            LockFreeTaskQueueCore lockFreeTaskQueueCore = (LockFreeTaskQueueCore) UnsafeHolder.UNSAFE.getObjectVolatile(this, offset);
            Object objRemoveFirstOrNull = lockFreeTaskQueueCore.removeFirstOrNull();
            // REMOVE_FROZEN is the only result that triggers a core switch; null or a task is
            // returned as is.
            if (objRemoveFirstOrNull != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return objRemoveFirstOrNull;
            }
            LockFreeTaskQueueCore lockFreeTaskQueueCoreNext = lockFreeTaskQueueCore.next();
            do {
            } while (!UnsafeHolder.UNSAFE.compareAndSwapObject(this, offset, lockFreeTaskQueueCore, lockFreeTaskQueueCoreNext) && UnsafeHolder.UNSAFE.getObjectVolatile(this, offset) == lockFreeTaskQueueCore);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
