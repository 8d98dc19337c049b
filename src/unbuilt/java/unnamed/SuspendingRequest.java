/*
 * Suspension frame for AppState.dispatch that carries a scope, a text value and two request steps
 * across suspensions. On resume it stores the result, sets the top bit of label and re-enters
 * dispatch with itself.
 */
package unnamed;

public final class SuspendingRequest extends Continuation2 {
    public RequestScope scope;
    public String text;
    public RequestStep firstStep;
    public RequestStep secondStep;
    public Object result;
    public int label;
    public final AppState appState;

    public SuspendingRequest(AppState appState, Continuation2 continuation) {
        super(continuation);
        this.appState = appState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.appState.dispatch(null, null, this);
    }
}
