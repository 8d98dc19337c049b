/*
 * Holds the three fields of an annotation relation with value equality. One constructor serves
 * deserialization and checks that all fields were seen; the other builds an m.annotation relation
 * directly.
 */
package unnamed;

public final class AnnotationRelatesToPayload {
    public static final PayloadCompanion Companion = new PayloadCompanion();
    public final String relType;
    public final String eventId;
    public final String key;

    public AnnotationRelatesToPayload(int seenFields, String relType, String eventId, String key) {
        // seenFields must have all three low bits set. A mask of 5 lacks bit value 2, so it goes
        // to throwMissingFields.
        if (7 != (seenFields & 7)) {
            CoroutineHelpers.throwMissingFields(seenFields, 7, AnnotationRelatesToPayloadSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.relType = relType;
        this.eventId = eventId;
        this.key = key;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AnnotationRelatesToPayload)) return false;
        AnnotationRelatesToPayload payload = (AnnotationRelatesToPayload) other;
        if (!Checks.areEqual(this.relType, payload.relType)) return false;
        if (!Checks.areEqual(this.eventId, payload.eventId)) return false;
        if (!Checks.areEqual(this.key, payload.key)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        String body;
        // Combines the hashes as (relType * 31 + eventId) * 31 + key, so all three fields must be
        // non-null here.
        int hash = this.relType.hashCode() * 31;
        int result = hash;
        body = this.eventId;
        hash = (result + body.hashCode()) * 31;
        result = hash;
        body = this.key;
        hash = result + body.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        String sb = "AnnotationRelatesToPayload(relType=" + this.relType + ", eventId=" + this.eventId + ", key=" + this.key + ")";
        return sb;
    }

    public AnnotationRelatesToPayload(String eventId, String key) {
        // getClass rejects null arguments with NullPointerException before any field is set.
        eventId.getClass();
        key.getClass();
        this.relType = "m.annotation";
        this.eventId = eventId;
        this.key = key;
    }
}
