/*
 * Implements a node of a doubly linked list whose next and prev fields are read, written and
 * compare-and-swapped through sun.misc.Unsafe, at field offsets found once in the static block.
 * Subclasses decide through isMarked which nodes count as removed. remove splices a node out by
 * pointing its nearest live neighbours at each other. A next field that holds null or
 * SharedUtils.CLOSED_LINK reads as having no successor.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class LockFreeLink {
    public static final int initialState;
    public static final long nextOffset;
    public static final long prevOffset;
    private volatile Object _next$volatile = null;
    private volatile Object _prev$volatile;

    static {
        try {
            initialState = 0;
            Unsafe unsafe = UnsafeAccess.UNSAFE;
            nextOffset = unsafe.objectFieldOffset(LockFreeLink.class.getDeclaredField("_next$volatile"));
            prevOffset = unsafe.objectFieldOffset(LockFreeLink.class.getDeclaredField("_prev$volatile"));
        } catch (Throwable th) {
            // Any reflection failure is rethrown unchanged, so class initialization fails rather
            // than leaving the offsets unset.
            throw rethrow(th);
        }
    }

    public LockFreeLink(LinkSegment prev) {
        this._prev$volatile = prev;
    }

    public final void clearPrev() {
        // remove keeps a cleared prev: when this link is the successor being relinked and its prev
        // reads null, the compare-and-swap writes null again instead of a predecessor.
        UnsafeAccess.UNSAFE.putObjectVolatile(this, prevOffset, null);
    }

    public final LockFreeLink getNext() {
        Object objectVolatile = UnsafeAccess.UNSAFE.getObjectVolatile(this, nextOffset);
        // The sentinel marks a link that has no successor.
        if (objectVolatile == SharedUtils.CLOSED_LINK) {
            return null;
        }
        return (LockFreeLink) objectVolatile;
    }

    /**
     * Unlinks this node by joining its nearest unmarked predecessor with its nearest
     * unmarked successor, retrying while either end gets marked concurrently.
     */
    public final void remove() {
        // A link with no successor, whether it is the tail or a closed one, is never unlinked.
        if (getNext() == null) {
            return;
        }
        retry:
        while (true) {
            LockFreeLink prev = (LockFreeLink) UnsafeAccess.UNSAFE.getObjectVolatile(this, prevOffset);
            while (prev != null && prev.isMarked()) {
                prev = (LockFreeLink) UnsafeAccess.UNSAFE.getObjectVolatile(prev, prevOffset);
            }
            // Skip marked successors; the last link is kept even when it is marked.
            LockFreeLink next = getNext();
            while (next.isMarked()) {
                LockFreeLink following = next.getNext();
                if (following == null) {
                    break;
                }
                next = following;
            }
            while (true) {
                Object oldPrev = UnsafeAccess.UNSAFE.getObjectVolatile(next, prevOffset);
                LockFreeLink newPrev = oldPrev == null ? null : prev;
                do {
                    Unsafe unsafe = UnsafeAccess.UNSAFE;
                    if (unsafe.compareAndSwapObject(next, prevOffset, oldPrev, newPrev)) {
                        if (prev != null) {
                            // prev.next is written only after the swap succeeds, so prev points
                            // forward to next only once next already points back to prev.
                            unsafe.putObjectVolatile(prev, nextOffset, next);
                        }
                        // If either endpoint became marked during the splice, the new links may
                        // touch a removed node, so the whole walk restarts from fresh reads.
                        if ((next.isMarked() && next.getNext() != null) || (prev != null && prev.isMarked())) {
                            continue retry;
                        }
                        return;
                    }
                } while (UnsafeAccess.UNSAFE.getObjectVolatile(next, prevOffset) == oldPrev);
            }
        }
    }

    public abstract boolean isMarked();

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
