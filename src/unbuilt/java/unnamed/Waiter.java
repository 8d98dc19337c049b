package unnamed;

/**
 * Linked list node used to store a waiting thread.
 * Nodes are linked to form a stack.
 */
public final class Waiter {
    /**
     * Shared marker node that records no thread.
     */
    public static final Waiter EMPTY = new Waiter(0);
    /** The next node in the stack. */
    public volatile Waiter next;
    /** The thread this node belongs to. */
    public volatile Thread thread;

    /**
     * Records the creating thread in this node.
     */
    public Waiter() {
        WaiterQueue.QUEUE.setThread(this, Thread.currentThread());
    }

    public Waiter(int ignored) { }
}
