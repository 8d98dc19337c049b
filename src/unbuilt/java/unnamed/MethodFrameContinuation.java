/*
 * Carries the state RoomContext.loadJoinedOrganizers needs to resume after suspending: the resumed
 * result, the label, and locals such as the iterator, pending set and current record.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;

/* Suspend-state machine continuation */
public final class MethodFrameContinuation extends wd {

    public Object result;
    public int label;
    /* Locals carried across suspension points. */
    public ConditionSupplier condition;
    public String nameText;
    public yq action;
    public LinkedHashSet pending;
    public Iterator iterator;
    public String key;
    public DirectRoomRecord record;

    public final RoomContext owner;

    public MethodFrameContinuation(RoomContext owner, wd completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // The label's sign bit is set before re-entry, and the four arguments are null because the
        // state travels in this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadJoinedOrganizers(null, null, null, null, this);
    }
}
