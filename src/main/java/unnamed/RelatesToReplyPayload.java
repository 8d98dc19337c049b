/*
 * Wraps one ReplyTarget as a value object whose equality compares targets through Checks.areEqual
 * and whose hash comes from the target's id. Its second constructor takes a presence mask and
 * reports a missing inReplyTo through the serializer's descriptor.
 */
package unnamed;

public final class RelatesToReplyPayload {

    public static final ReplyPayloadCompanion Companion = new ReplyPayloadCompanion();

    public final ReplyTarget inReplyTo;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof RelatesToReplyPayload && Checks.areEqual(this.inReplyTo, ((RelatesToReplyPayload) obj).inReplyTo);
    }

    @Override
    public final int hashCode() {
        // Hashes only the target's id, so equal payloads get equal hashes as long as equal targets
        // share an id.
        return this.inReplyTo.id.hashCode();
    }

    @Override
    public final String toString() {
        return "RelatesToReplyPayload(inReplyTo=" + this.inReplyTo + ")";
    }

    public RelatesToReplyPayload(ReplyTarget wvVar) {
        this.inReplyTo = wvVar;
    }

    /**
     * Bit 0 of i marks inReplyTo as present. Without it, throwMissingField reports the missing field and the
     * constructor never completes.
     */
    public RelatesToReplyPayload(int i, ReplyTarget wvVar) {
        if (1 == (i & 1)) {
            this.inReplyTo = wvVar;
            return;
        }
        CoroutineHelpers.throwMissingField(i, 1, RelatesToReplyPayloadSerializer.INSTANCE.getDescriptor());
        // Never reached when throwMissingField throws; it ends this path so the final field needs
        // no assignment on it.
        throw null;
    }
}
