/*
 * Cleanup handle for one slot of a SlotQueue. It records the sequence number, item and listener.
 * On cleanup, while holding the queue's lock, it clears its slot and trims the queue head.
 */
package unnamed;

public final class SlotCleanupTask implements Cleanable {

    public final long sequence;
    public final Object item;
    public final SuspendedCaller listener;

    public final SlotQueue queue;

    public SlotCleanupTask(SlotQueue slotQueue, long j, Object obj, SuspendedCaller subscriber) {
        this.queue = slotQueue;
        this.sequence = j;
        this.item = obj;
        this.listener = subscriber;
    }


    @Override
    public final void cleanup() {
        SlotQueue slotQueue = this.queue;
        synchronized (slotQueue) {

            // A sequence below the current head is no longer in the queue, so nothing is done.
            if (this.sequence >= slotQueue.getHead()) {
                Object[] objArr = slotQueue.slots;

                if (objArr == null) {

                    throw null;
                }
                long j = this.sequence;
                // Only clear the slot if it still holds this task.
                if (objArr[((int) j) & (objArr.length - 1)] == this) {
                    CursorColumns.setAt(objArr, j, CursorColumns.EMPTY_SLOT);

                    slotQueue.trimHead();
                }
            }
        }
    }
}
