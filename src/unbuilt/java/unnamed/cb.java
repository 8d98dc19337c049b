/*
 * Forwards cancellation both ways: onCancelled passes the node's job to
 * cancellableJob.parentCancelled, and canHandle returns the job's childCancelled answer for a
 * throwable.
 */
package unnamed;

public final class cb extends AbstractJobNode implements ErrorHandler {
    public final CancellableJob cancellableJob;

    public cb(CancellableJob cancellableJob) {
        super();
        this.cancellableJob = cancellableJob;
    }

    @Override
    public boolean canHandle(Throwable potential) {
        return getJob().childCancelled(potential);
    }

    @Override
    public void onCancelled(Throwable cause) {
        cancellableJob.parentCancelled(getJob());
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
