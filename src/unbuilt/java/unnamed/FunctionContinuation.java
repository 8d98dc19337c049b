/*
 * Suspension state for DirectChatManager.loadRoomState. The fields keep that function's values
 * across suspension points, label records where to resume, and result carries the value delivered
 * on resumption.
 */
package unnamed;

public final class FunctionContinuation extends Continuation2 {

    public final DirectChatManager owner;

    public Lock eventTypeState;

    public ChatEntity powerEvent;

    public ConditionSupplier contentState;

    public StoredSessionRecord stateHolder;

    public String roomId;

    public JsonObjectMap currentContent;

    public JsonObjectMap previousContent;
    public boolean isDone;

    public RoomEvent rootEvent;
    public int label;
    public Object result;

    public FunctionContinuation(DirectChatManager directChatManager, Continuation2 continuation) {
        super(continuation);
        this.owner = directChatManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resume. loadRoomState is re-entered
        // with null arguments and reads its saved state from this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadRoomState(
                null,
                null,
                false,
                null,
                null,
                null,
                this);
    }
}
