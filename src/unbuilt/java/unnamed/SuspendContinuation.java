/*
 * Holds the state of a suspended DirectChatManager.joinRoom call: the request, token, callback,
 * args, result and label fields survive between resumptions.
 */
package unnamed;

public final class SuspendContinuation extends Continuation2 {
    public JoinRequest request;
    public String token;
    public JoinCallback callback;
    public JoinArgs args;
    public Object result;
    public int label;
    public final DirectChatManager owner;

    public SuspendContinuation(DirectChatManager directChatManager, Continuation2 continuation2) {
        super(continuation2);
        this.owner = directChatManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering joinRoom, which gets null for every
        // argument except this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.joinRoom(null, null, null, null, this);
    }
}
