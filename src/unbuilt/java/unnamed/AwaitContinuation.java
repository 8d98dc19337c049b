/*
 * Continuation whose cancellation cause prefers the awaited job's own failure: first a completing
 * state's cause, then an exceptional completion's cause, and only otherwise the parent's
 * cancellation exception.
 */
package unnamed;

public final class AwaitContinuation extends SuspendableContinuation {
    public final Job job;

    @Override
    public String debugName() {
        return "AwaitContinuation";
    }

    public AwaitContinuation(Continuation continuation, Job job) {
        super(1, continuation);
        this.job = job;
    }

    @Override
    public Throwable getContinuationCancellationCause(Job parent) {
        Throwable cause;
        Object state = this.job.getState$kotlinx_coroutines_core();
        if ((state instanceof CompletionState) && (cause = ((CompletionState) state).getCause()) != null) {
            return cause;
        }
        if (state instanceof CompletedExceptionally) {
            return ((CompletedExceptionally) state).cause;
        }
        return parent.getCancellationException();
    }
}
