/*
 * Continuation with slots for an account, iterator, chat row, token and other values, passed to
 * owner.w. invokeSuspend stores the resumed result, sets the top bit of stateFlags while keeping
 * its lower bits, and calls owner.w again with itself as the continuation.
 */
package unnamed;

import java.util.Iterator;

public final class StateMachineContinuation extends Continuation2 {
    public StoredSessionRecord account;
    public DbOperation sessionRef;
    public Iterator iterator;
    public ChatRow chatRecord;
    public RoomState taskRef;
    public Lock callbackRef;
    public String token;
    public Object pendingResult;
    public int stateFlags;
    public final RoomContext owner;

    public StateMachineContinuation(RoomContext owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.w(null, null, this);
    }
}
