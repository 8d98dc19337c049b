/*
 * A suspension frame for ChatSession2.sync whose fields carry sync's local state between
 * resumptions. n stores the resumed result, sets the top bit of flags, and calls sync again with
 * this frame last and null for the other four arguments.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class ResumableFrame extends vl {
    public final ChatSession2 owner;
    public ChatSession state;
    public ActionCallback handler;
    public Iterator iterator;
    public LinkedHashSet pending;
    public CallStore channel;
    public String label;
    public String token;
    public Object value;
    public int flags;

    public ResumableFrame(ChatSession2 owner, vl frame) {
        super(frame);
        this.owner = owner;
    }

    @Override
    public final Object n(Object result) {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.sync(null, null, null, null, this);
    }
}
