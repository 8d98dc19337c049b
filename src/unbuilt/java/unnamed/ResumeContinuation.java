/*
 * Continuation passed to AppState.processRecords; invokeSuspend stores the resumed result in
 * value, sets the top bit of flags and calls processRecords again with null and this object.
 */
package unnamed;

public final class ResumeContinuation extends Continuation2 {
    public StoredSessionRecord state;
    public Job source;
    public Object result;
    public StoredSessionRecord stateA;
    public StoredSessionRecord stateB;
    public Object value;
    public int flags;
    public final AppState outer;

    public ResumeContinuation(AppState outer, Continuation2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.outer.processRecords(null, this);
    }
}
