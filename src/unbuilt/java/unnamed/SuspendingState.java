/*
 * Continuation for SuspendActionHandler.invoke: invokeSuspend stores the result, sets the top bit
 * of label and calls invoke again with itself and null.
 */
package unnamed;

public final class SuspendingState extends Continuation2 {
    public Object result;
    public int label;
    public final SuspendActionHandler this$0;

    public SuspendingState(SuspendActionHandler suspendActionHandler, ContinuationBase continuation) {
        super(continuation);
        this.this$0 = suspendActionHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.invoke(this, null);
    }
}
