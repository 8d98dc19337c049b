/*
 * Continuation for CallFlow: invokeSuspend stores the resumed value, sets the sign bit of
 * labelBits and returns owner.resume called with this continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationBase {
    public CallSessionManager result;
    public Object lastResult;
    public int labelBits;
    public final CallFlow owner;
    public SuspendContinuation2(CallFlow callFlow, ContinuationBase continuation) {
        super(continuation);
        this.owner = callFlow;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
