/*
 * Saved-state continuation for AppState.update: the L$ and I$ fields hold values kept across a
 * suspension, and invokeSuspend stores the result, sets the top bit of label, then calls update
 * with null and itself to resume.
 */
package unnamed;

public final class SuspendingContinuation2 extends Continuation2 {
    public String L$0;
    public String L$1;
    public int I$0;
    public Object result;
    public int label;
    public final AppState this$0;

    public SuspendingContinuation2(AppState appState, Continuation2 completion) {
        super(completion);
        this.this$0 = appState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.update(null, this);
    }
}
