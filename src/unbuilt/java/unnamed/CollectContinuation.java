/*
 * Saves the state of a suspended collect call: resuming records the result, sets the label's top
 * bit and re-enters suspendCollect with this continuation.
 */
package unnamed;

public final class CollectContinuation extends ContinuationBase {
    public SinkBuffer sink;
    public DialogHolder collector;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        this.label |= Integer.MIN_VALUE;
        return DimenUtils.suspendCollect(null, null, this);
    }

    public CollectContinuation(Continuation uCont) {
        super(uCont);
    }
}
