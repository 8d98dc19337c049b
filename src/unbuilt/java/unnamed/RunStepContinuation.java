/*
 * Continuation that, when resumed, stores the result, sets the high bit of label and calls
 * runner.runStep with itself, so runStep can tell a resumed call from a fresh one by that bit.
 */
package unnamed;

public final class RunStepContinuation extends Continuation2 {
    public Dispatcher2 completion;
    public Object result;
    public int label;
    public final StepRunner runner;

    public RunStepContinuation(StepRunner runner, Continuation2 completion) {
        super(completion);
        this.runner = runner;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.runner.runStep(this);
    }
}
