/*
 * Suspension state used when resuming StateFlowImpl.collect. It keeps intermediate results, the
 * state machine and the caller handle across suspensions.
 */
package unnamed;

public final class SuspendingContinuation5 extends Continuation2{

    public final StateFlowImpl owner;

    public SuspendingStateMachine stateMachine;

    public Job2 context;
    public int label;
    public Object firstResult;
    public Object secondResult;
    public Object lastResult;

    public ActionHandler callerContinuation;
    public SuspendingContinuation5(StateFlowImpl stateFlowImpl, Continuation continuation) {
        super(continuation);
        this.owner = stateFlowImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        this.lastResult = obj;
        // The sign bit of label marks a resume before collect is re-entered with this object. The
        // value collect returns is not used, and COROUTINE_SUSPENDED is always reported.
        this.label |= Integer.MIN_VALUE;


        this.owner.collect(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
