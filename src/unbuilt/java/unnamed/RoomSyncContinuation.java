/*
 * Saved state for a suspended RoomContext.resolveDirectRooms call: its fields keep the call's
 * values across suspension points, and invokeSuspend resumes the call through this object.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class RoomSyncContinuation extends Continuation2 {
    public MediaRef event;
    public String roomId;
    public DbOperation syncResponse;
    public LinkedHashSet pendingIds;
    public Iterator iterator;
    public String nextBatch;
    public List items;
    public Object result;
    public int state;
    public final RoomContext client;

    public RoomSyncContinuation(RoomContext roomContext, Continuation2 continuation2) {
        super(continuation2);
        client = roomContext;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit is the Kotlin coroutine convention for marking a resumed call
        // rather than a fresh one.
        this.state |= Integer.MIN_VALUE;
        return client.resolveDirectRooms(null, null, null, null, this);
    }
}
