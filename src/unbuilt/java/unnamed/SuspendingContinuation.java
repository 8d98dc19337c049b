/*
 * Saved state for one suspended call of ChatSession2.w. The fields hold the locals kept across
 * suspension points, and n re-enters w with this object so the call resumes.
 */
package unnamed;

import java.util.Iterator;

/**
 * Continuation that keeps the state of a suspended call to {@link ChatSession2}.
 */
public final class SuspendingContinuation extends vl {
    public final ChatSession2 owner;
    public int label;
    public Object result;

    // Captured local state variables (spilled to continuation)
    public ChatSession chatSession;
    public h30 mutex;
    public String senderId;
    public DbTask flow;
    public Iterator it;
    public DialogHolder collector;
    public ChatMemberState event;

    public SuspendingContinuation(ChatSession2 owner, vl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering and leaves the lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.w(null, null, this);
    }
}
