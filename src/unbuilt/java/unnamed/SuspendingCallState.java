/*
 * Continuation passed to AppState.processKeyedRecord; invokeSuspend stores the resumed result,
 * sets the top bit of resumeState and calls processKeyedRecord again with this object.
 */
package unnamed;

public final class SuspendingCallState extends Continuation2 {
    public String key;
    public StoredSessionRecord state;
    public long count;
    public Object value;
    public int resumeState;
    public final AppState outer;

    public SuspendingCallState(AppState outer, Continuation2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.outer.processKeyedRecord(null, null, this);
    }
}
