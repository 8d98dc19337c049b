/*
 * Wraps a TaskHost so that its execute method can run as a Runnable; kind 0 and every kind other
 * than 1 call execute directly.
 */
package unnamed;

public final class SafeRunnable implements Runnable {
    public final byte kind;
    public final TaskHost target;

    public SafeRunnable(TaskHost observer, byte kind) {
        this.kind = kind;
        this.target = observer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.execute();
                return;

            case 1:
                synchronized (TaskHost.LOCK) {
                    throw null;
                }

            default:
                target.execute();
        }
    }
}
