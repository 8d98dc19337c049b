/*
 * Holds the suspended state of AppState.reload between resumptions; its fields keep values across
 * suspension points. invokeSuspend stores the incoming result, sets label's sign bit and calls
 * reload again, passing this object.
 */
package unnamed;

public final class ChainedContinuation extends Continuation2 {
    public Object pending;
    public MutableFlag context;
    public e70 job;
    public Object result;
    public int counter;
    public int label;
    public final AppState owner;

    public ChainedContinuation(AppState chatsViewController, Continuation2 continuation) {
        super(continuation);
        this.owner = chatsViewController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.reload(this);
    }
}
