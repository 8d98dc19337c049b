/*
 * Holds one reaction row with value semantics: equals, hashCode and toString all use the same six
 * fields, so two instances with matching data compare equal and hash alike. The four identifying
 * strings are required, while redactedByEventId may be null.
 */
package unnamed;

public final class OwnReactionEntity {
    public final String chatId;
    public final long createdAtMs;
    public final String emojiKey;
    public final String eventId;
    public final String redactedByEventId;
    public final String targetEventId;

    public OwnReactionEntity(String eventId, String chatId, String targetEventId, String emojiKey, long createdAtMs, String redactedByEventId) {
        // Each getClass call throws NullPointerException when its argument is null, so
        // construction fails fast on a missing eventId, chatId, targetEventId or emojiKey;
        // redactedByEventId is not checked.
        eventId.getClass();
        chatId.getClass();
        targetEventId.getClass();
        emojiKey.getClass();
        this.eventId = eventId;
        this.chatId = chatId;
        this.targetEventId = targetEventId;
        this.emojiKey = emojiKey;
        this.createdAtMs = createdAtMs;
        this.redactedByEventId = redactedByEventId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OwnReactionEntity)) {
            return false;
        }
        OwnReactionEntity ownReactionEntity = (OwnReactionEntity) obj;
        // The strings are compared with Helpers.areEqual and the timestamp as a primitive; any
        // single differing field makes the objects unequal.
        if (!Helpers.areEqual(this.eventId, ownReactionEntity.eventId) || !Helpers.areEqual(this.chatId, ownReactionEntity.chatId) || !Helpers.areEqual(this.targetEventId, ownReactionEntity.targetEventId) || !Helpers.areEqual(this.emojiKey, ownReactionEntity.emojiKey) || this.createdAtMs != ownReactionEntity.createdAtMs || !Helpers.areEqual(this.redactedByEventId, ownReactionEntity.redactedByEventId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The four required strings are folded in order with multiplier 31, so swapping the values
        // of two fields usually changes the hash.
        int mixHash = ObjectHelpers.mixHash(ObjectHelpers.mixHash(ObjectHelpers.mixHash(this.eventId.hashCode() * 31, 31, this.chatId), 31, this.targetEventId), 31, this.emojiKey);
        String redacted = this.redactedByEventId;
        // The timestamp is mixed in last, and a null redactedByEventId adds 0 instead of calling
        // hashCode on null.
        return ObjectHelpers.mixHashLong(this.createdAtMs, mixHash, 31) + (redacted == null ? 0 : redacted.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OwnReactionEntity(eventId=");
        sb.append(this.eventId);
        sb.append(", chatId=");
        sb.append(this.chatId);
        sb.append(", targetEventId=");
        sb.append(this.targetEventId);
        sb.append(", emojiKey=");
        sb.append(this.emojiKey);
        sb.append(", createdAtMs=");
        sb.append(this.createdAtMs);
        sb.append(", redactedByEventId=");
        sb.append(this.redactedByEventId);
        sb.append(")");
        return sb.toString();
    }
}
