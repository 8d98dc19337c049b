package unnamed;

import kotlinx.serialization.json.JsonObject;

/**
 * One stripped state event of an invite (MatrixStrippedStateEventSerializer, serial name
 * MatrixStrippedStateEvent): type and sender required, state_key null when absent, content an
 * empty object when absent.
 */
public final class StrippedStateEvent {
    public final String type;
    public final String stateKey;
    public final String sender;
    public final JsonObject content;

    /** Bits of seen: 1 type, 2 state_key, 4 sender, 8 content; type and sender are required. */
    public StrippedStateEvent(int seen, String type, String stateKey, String sender, JsonObject content) {
        if ((seen & 5) != 5) {
            Checks.throwMissingFields(seen, 5, MatrixStrippedStateEventSerializer.INSTANCE.getDescriptor());
        }
        this.type = type;
        this.stateKey = (seen & 2) == 0 ? null : stateKey;
        this.sender = sender;
        this.content = (seen & 8) == 0 ? new JsonObject(kotlin.collections.MapsKt.emptyMap()) : content;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StrippedStateEvent)) return false;
        StrippedStateEvent o = (StrippedStateEvent) other;
        return Checks.areEqual(this.type, o.type) && Checks.areEqual(this.stateKey, o.stateKey)
                && Checks.areEqual(this.sender, o.sender) && Checks.areEqual(this.content, o.content);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.type, this.stateKey, this.sender, this.content);
    }

    @Override
    public final String toString() {
        return "MatrixStrippedStateEvent(type=" + this.type + ", stateKey=" + this.stateKey + ", sender=" + this.sender
                + ", content=" + this.content + ")";
    }
}
