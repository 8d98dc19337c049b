/*
 * Holds the id of the event a message replies to, with equality and hash over that id.
 */
package unnamed;

/**
 * The event a message answers: "m.in_reply_to": {"event_id": id}.
 */
public final class ReplyTarget {
    public final String id;

    public ReplyTarget(String id) {
        this.id = id;
    }

    public ReplyTarget(int seen, String id) {
        // seen comes from ReplyTargetSerializer, where bit 1 means event_id was read; without it
        // throwMissingField is called, and throw null raises NullPointerException if that call
        // returns, so no instance is built.
        if (1 != (seen & 1)) {
            CoroutineHelpers.throwMissingField(seen, 1, ReplyTargetSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ReplyTarget && Checks.areEqual(this.id, ((ReplyTarget) obj).id));
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public final String toString() {
        return "ReplyTarget(id=" + this.id + ")";
    }
}
