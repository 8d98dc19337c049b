/*
 * Holds TimelinePresenter.resolve's state across suspension, with its fields keeping values
 * between resumptions. invokeSuspend stores the result, sets label's sign bit and calls resolve
 * again with null arguments, passing this object as the continuation.
 */
package unnamed;

public final class ScopedContinuation extends Continuation2 {
    public TimelineSource source;
    public Object item;
    public RoomEventRules rules;
    public Settings firstSettings;
    public Settings secondSettings;
    public Settings thirdSettings;
    public Settings fourthSettings;
    public Object result;
    public int label;
    public final TimelinePresenter owner;

    public ScopedContinuation(TimelinePresenter roomTimeLinePresenter, Continuation2 continuation) {
        super(continuation);
        this.owner = roomTimeLinePresenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(null, null, null, null, this);
    }
}
