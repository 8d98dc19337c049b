/*
 * Continuation for a suspended CallController call. On resume it stores the value and re-enters
 * owner.continueRun with itself, so the run picks up at its saved label.
 */
package unnamed;

public final class SuspendContinuation4 extends ContinuationBase {
    public Object result;
    public int label;

    public final CallController owner;

    public SuspendContinuation4(CallController owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }


    @Override
    public final Object resume(Object value) {
        // continueRun reads this result after re-entry.
        result = value;
        label |= Integer.MIN_VALUE; // mark "resumed" state
        return owner.continueRun(null, this);
    }
}
