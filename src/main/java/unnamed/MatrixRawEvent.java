/*
 * Immutable record of one event built by the serializer. The constructor receives a presence
 * bitmask from the decoder and requires the low four bits, which cover eventId, type, sender and
 * originServerTs. It fills each absent optional field with a default: null for stateKey, unsigned
 * and redacts, and an empty JsonObject for content. equals, hashCode and toString each cover all
 * eight fields.
 */
package unnamed;

import kotlinx.serialization.json.JsonObject;

public final class MatrixRawEvent {
    public static final MatrixRawEventCompanion Companion = new MatrixRawEventCompanion();

    public final String eventId;
    public final String type;
    public final String sender;
    public final long originServerTs;
    public final String stateKey;
    public final JsonObject content;
    public final JsonObject unsigned;
    public final String redacts;

    /**
     * Bit i of seen marks element i as present; bits 16, 32, 64 and 128 stand for stateKey,
     * content, unsigned and redacts.
     */
    public MatrixRawEvent(int seen, String eventId, String type, String sender, long originServerTs, String stateKey, JsonObject content, JsonObject unsigned, String redacts) {
        // The first four fields are required.
        if (!((seen & 0xF) != 0xF)) {
            this.eventId = eventId;
            this.type = type;
            this.sender = sender;
            this.originServerTs = originServerTs;
            if ((seen & 16) == 0) {
                this.stateKey = null;
            } else {
                this.stateKey = stateKey;
            }
            if ((seen & 32) == 0) {
                // Absent content becomes an empty object rather than null, so hashCode can call
                // content.hashCode with no null check.
                this.content = new JsonObject(kotlin.collections.MapsKt.emptyMap());
            } else {
                this.content = content;
            }
            if ((seen & 64) == 0) {
                this.unsigned = null;
            } else {
                this.unsigned = unsigned;
            }
            if ((seen & 128) == 0) {
                this.redacts = null;
            } else {
                this.redacts = redacts;
            }
        } else {
            Checks.throwMissingFields(seen, 15, MatrixRawEventSerializer.INSTANCE.getDescriptor());
            // Ends this branch without assigning the final fields.
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatrixRawEvent)) {
            return false;
        }
        MatrixRawEvent other = (MatrixRawEvent) obj;
        if (!Checks.equal(this.eventId, other.eventId)) return false;
        if (!Checks.equal(this.type, other.type)) return false;
        if (!Checks.equal(this.sender, other.sender)) return false;
        if (this.originServerTs != other.originServerTs) return false;
        if (!Checks.equal(this.stateKey, other.stateKey)) return false;
        if (!Checks.equal(this.content, other.content)) return false;
        if (!Checks.equal(this.unsigned, other.unsigned)) return false;
        if (!Checks.equal(this.redacts, other.redacts)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode directly on eventId, so eventId must be non-null here; the nullable
        // fields below contribute 0 when null.
        int h = Strings.mixHash(Strings.mixHash(this.eventId.hashCode() * 31, 31, this.type), 31, this.sender);
        h = Strings.mixLongHash(this.originServerTs, h, 31);
        String sk = this.stateKey;
        int skh = (sk == null) ? 0 : sk.hashCode();
        h = (h + skh) * 31;
        h = (h + this.content.hashCode()) * 31;
        JsonObject u = this.unsigned;
        int uh = (u == null) ? 0 : u.hashCode();
        h = (h + uh) * 31;
        String redacts = this.redacts;
        // redacts is added last, with no trailing multiply by 31.
        if (redacts != null) {
            h += redacts.hashCode();
        }
        return h;
    }

    @Override
    public final String toString() {
        return Strings.startBuilder("MatrixRawEvent(eventId=", this.eventId, ", type=", this.type, ", sender=")
                + this.sender + ", originServerTs=" + this.originServerTs
                + ", stateKey=" + this.stateKey + ", content=" + this.content
                + ", unsigned=" + this.unsigned + ", redacts=" + this.redacts + ")";
    }
}
