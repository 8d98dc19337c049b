/*
 * Delayed task that runs a wrapped Runnable. It passes the value j to DelayedTask and appends the
 * runnable's text to the parent's string form.
 */
package unnamed;

public final class DelayedRunnable extends DelayedTask{

    public final Runnable runnable;
    public DelayedRunnable(long j, Runnable runnable) {
        super(j);
        this.runnable = runnable;
    }

    @Override
    public final void run() {

        this.runnable.run();
    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder(super.toString());

        sb.append(this.runnable);
        return sb.toString();
    }
}
