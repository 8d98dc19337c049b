/*
 * Suspension frame for AppState.process that keeps a text value and the resume result. On resume
 * it sets the top bit of label and calls process again with itself.
 */
package unnamed;

public final class SuspendingContinuation4 extends Continuation2 {
    public String text;
    public Object result;
    public int label;
    public final AppState appState;

    public SuspendingContinuation4(AppState appState, Continuation2 continuation) {
        super(continuation);
        this.appState = appState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.appState.process(null, this);
    }
}
