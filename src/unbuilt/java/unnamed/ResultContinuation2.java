/*
 * Suspension frame for ResultCalls.deliver. On resume it saves the result, sets the top bit of
 * label and calls deliver again with itself.
 */
package unnamed;

public final class ResultContinuation2 extends Continuation2 {
    public PendingResult pendingResult;
    public ResultObserver observer;
    public Object result;
    public int label;

    public ResultContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return ResultCalls.deliver(null, null, this);
    }
}
