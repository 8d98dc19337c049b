/*
 * Continuation frame for Repository.fetch. resumeWith stores the result, sets the top bit of state
 * and calls fetch again with this frame, which holds key, source and progress between calls.
 */
package unnamed;

public final class DataContinuation extends CoroutineFrame {
    public String key;
    public DbOperation source;
    public Object result;
    public int state;
    public final Repository owner;

    public DataContinuation(Repository owner, CoroutineFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeWith(Object result) {
        this.result = result;
        this.state |= 0x80000000;
        return this.owner.fetch(null, null, this);
    }
}
