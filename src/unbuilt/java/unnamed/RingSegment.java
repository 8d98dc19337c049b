/*
 * A segment of SEGMENT_SIZE cells stored in an AtomicReferenceArray of twice that length. For cell
 * i, index 2i holds the element written by setSlot, and index 2i+1 holds the state read by getSlot
 * and changed by casSlot and setWaiter. onCancellation moves a cell that holds a waiter to a taken
 * marker and drops its element. It then calls finalizeSlot, which may wait on the owning
 * ClientSession's counter before cleaning up links to earlier segments.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import sun.misc.Unsafe;

public final class RingSegment extends SlotSegment {
    public final ClientSession session;
    public final AtomicReferenceArray slots;

    public RingSegment(long j, RingSegment ringSegment, ClientSession clientSession, int i) {
        super(j, ringSegment, i);
        this.session = clientSession;
        this.slots = new AtomicReferenceArray(SegmentConstants.SEGMENT_SIZE << 1);
    }

    @Override
    public final int getSize() {
        return SegmentConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int i, CallContext callContext) {
        // An index at or above SEGMENT_SIZE names the same cell offset by SEGMENT_SIZE. For
        // example, with size N, index N+3 means cell 3 with z true.
        boolean z = i >= SegmentConstants.SEGMENT_SIZE;
        int i2 = z ? i - SegmentConstants.SEGMENT_SIZE : i;
        this.slots.get(i2 << 1);
        while (true) {
            Object slot = getSlot(i2);
            // A waiter in the cell is swapped for TAKEN when the index was offset and for
            // TAKEN_CANCELLED otherwise. A lost CAS retries with the fresh state.
            if (!(slot instanceof Resumable) && !(slot instanceof WaiterEventBody)) {
                // A cell already taken only has its element cleared. PENDING or RESUMING loops
                // until the state settles, BROKEN, INTERRUPTED and REFUSED need nothing, and any
                // other state throws.
                if (slot != SegmentConstants.TAKEN && slot != SegmentConstants.TAKEN_CANCELLED) {
                    if (slot == SegmentConstants.PENDING || slot == SegmentConstants.RESUMING) {
                        continue;
                    }
                    if (slot != SegmentConstants.BROKEN && slot != SegmentConstants.INTERRUPTED && slot != SegmentConstants.REFUSED) {
                        ThrowHelpers.throwIllegalStateWithPrefix(slot, "unexpected state: ");
                        return;
                    }
                } else {
                    setSlot(i2, null);
                }
            } else {
                if (!casSlot(i2, slot, z ? SegmentConstants.TAKEN : SegmentConstants.TAKEN_CANCELLED)) {
                    continue;
                }
                setSlot(i2, null);
                // finalizeSlot waits on the session counter only for an index that was not offset.
                finalizeSlot(i2, !z);
            }
            return;
        }
    }

    /**
     * Retries compareAndSet while the state still equals the expected value, and returns false
     * only after reading a different value.
     */
    public final boolean casSlot(int i, Object obj, Object obj2) {
        int i2 = (i << 1) + 1;
        AtomicReferenceArray atomicReferenceArray;
        do {
            atomicReferenceArray = this.slots;
            if (atomicReferenceArray.compareAndSet(i2, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceArray.get(i2) == obj);
        return false;
    }

    public final Object getSlot(int i) {
        return this.slots.get((i << 1) + 1);
    }

    public final void finalizeSlot(int i, boolean z) {
        if (z) {
            ClientSession clientSession = this.session;
            long j = this.id;
            int i2 = SegmentConstants.SEGMENT_SIZE;
            // Global position of the cell: segment id times SEGMENT_SIZE plus the cell index.
            long j2 = (i2 * j) + i;
            long j3 = ClientSession.STATE_OFFSET;
            // Skipped when the session is closed; otherwise the loop spins until the session
            // counter passes this cell's position.
            if (!clientSession.isClosed()) {
                while (clientSession.getCounter() <= j2) {
                }
                // Up to SPIN_LIMIT tries check that the counter equals the low 62 bits of the
                // state word. The counter is read twice so that it was stable across the read.
                int spinLimit = SegmentConstants.SPIN_LIMIT;
                int i3 = 0;
                while (true) {
                    if (i3 >= spinLimit) {
                        // Set the flag bit, then wait for the counter to catch up before clearing it
                        Unsafe unsafe;
                        long longVolatile;
                        do {
                            unsafe = UnsafeHolder.UNSAFE;
                            longVolatile = unsafe.getLongVolatile(clientSession, j3);
                        } while (!unsafe.compareAndSwapLong(clientSession, ClientSession.STATE_OFFSET, longVolatile,
                                4611686018427387904L + (longVolatile & 0x3fffffffffffffffL)));
                        // Loops until the counter and the state agree, then clears bit 62 while
                        // keeping the low 62 bits. If bit 62 was cleared in the meantime, it is
                        // set again on the latest value before retrying.
                        while (true) {
                            long counter = clientSession.getCounter();
                            Unsafe unsafe1 = UnsafeHolder.UNSAFE;
                            long longVolatile1 = unsafe1.getLongVolatile(clientSession, j3);
                            long j5 = longVolatile1 & 0x3fffffffffffffffL;
                            boolean flagged = (longVolatile1 & 0x4000000000000000L) != 0L;
                            if (counter == j5 && counter == clientSession.getCounter()) {
                                Unsafe unsafe2;
                                long longVolatile2;
                                do {
                                    unsafe2 = UnsafeHolder.UNSAFE;
                                    longVolatile2 = unsafe2.getLongVolatile(clientSession, j3);
                                } while (!unsafe2.compareAndSwapLong(clientSession, ClientSession.STATE_OFFSET, longVolatile2,
                                        longVolatile2 & 0x3fffffffffffffffL));
                                break;
                            }
                            if (!flagged) {
                                unsafe1.compareAndSwapLong(clientSession, ClientSession.STATE_OFFSET, longVolatile1, j5 + 4611686018427387904L);
                            }
                        }
                        break;
                    }
                    long counter2 = clientSession.getCounter();
                    if (counter2 == (UnsafeHolder.UNSAFE.getLongVolatile(clientSession, j3) & 0x3fffffffffffffffL) && counter2 == clientSession.getCounter()) {
                        break;
                    }
                    i3++;
                }
            }
        }
        cleanupPrev();
    }

    public final void setSlot(int i, Object obj) {
        this.slots.set(i << 1, obj);
    }

    public final void setWaiter(int i, ResultHolder2 resultHolder2) {
        this.slots.set((i << 1) + 1, resultHolder2);
    }
}
