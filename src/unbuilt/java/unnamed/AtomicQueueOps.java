/*
 * Implements the AppHelpers queue primitives with five AtomicReferenceFieldUpdater instances
 * supplied by the caller, one per field: a node's thread and next link, and an owner's node, value
 * and state. The two setters use lazySet, an ordered write that other threads may see later than a
 * volatile write. After each failed compareAndSet, the three CAS methods re-read the field and
 * retry only if it still holds the expected reference. Any other value makes them return false,
 * and comparison is always by reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicQueueOps extends AppHelpers {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextNodeUpdater;
    public final AtomicReferenceFieldUpdater nodeUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public AtomicQueueOps(AtomicReferenceFieldUpdater firstUpdater, AtomicReferenceFieldUpdater secondUpdater,
                          AtomicReferenceFieldUpdater thirdUpdater, AtomicReferenceFieldUpdater fourthUpdater,
                          AtomicReferenceFieldUpdater fifthUpdater) {
        this.threadUpdater = firstUpdater;
        this.nextNodeUpdater = secondUpdater;
        this.nodeUpdater = thirdUpdater;
        this.stateUpdater = fourthUpdater;
        this.valueUpdater = fifthUpdater;
    }

    @Override
    public final void setThread(QueueNode link, Thread value) {
        this.threadUpdater.lazySet(link, value);
    }

    @Override
    public final void setNextNode(QueueNode link, QueueNode value) {
        this.nextNodeUpdater.lazySet(link, value);
    }

    @Override
    public final boolean casNode(QueueOwner owner, QueueNode expected, QueueNode newNode) {
        while (!this.nodeUpdater.compareAndSet(owner, expected, newNode)) {
            Object currentNode = this.nodeUpdater.get(owner);
            if (currentNode != expected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casValue(QueueOwner owner, Object expected, Object newValue) {
        while (!this.valueUpdater.compareAndSet(owner, expected, newValue)) {
            Object currentValue = this.valueUpdater.get(owner);
            if (currentValue != expected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casState(QueueOwner owner, QueueState expected) {
        // casState always writes QueueState.EMPTY; callers supply only the state they expect to
        // replace.
        while (!this.stateUpdater.compareAndSet(owner, expected, QueueState.EMPTY)) {
            QueueState currentState = (QueueState) this.stateUpdater.get(owner);
            if (currentState != expected) {
                return false;
            }
        }
        return true;
    }
}
