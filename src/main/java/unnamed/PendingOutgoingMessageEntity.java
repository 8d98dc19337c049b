/*
 * Stores one outgoing message record as a value: sequence number, ids, chat, transaction id, body,
 * status, timestamps, reply target, kind and optional media text. The full constructor rejects
 * null in six required fields. A shorter constructor fixes the sequence number and server id and
 * uses a bit mask to override kind and media. equals, hashCode and toString each cover all eleven
 * fields.
 */
package unnamed;

/** Pending outgoing message entity. **/
public final class PendingOutgoingMessageEntity {
    /**
     * Zero whenever the shorter constructor is used.
     */
    public final long localSeq;
    public final String localId, chatId, txnId, body, status, messageKind;
    /**
     * May be null; the shorter constructor always sets it to null.
     */
    public final String serverEventId;
    public final long createdAtMs;
    /**
     * May be null, as may mediaJson; the constructor checks neither.
     */
    public final String replyToEventId;
    public final String mediaJson;

    public PendingOutgoingMessageEntity(
            long localSeq,
            String localId,
            String chatId,
            String txnId,
            String body,
            String status,
            String serverEventId,
            long createdAtMs,
            String replyToEventId,
            String messageKind,
            String mediaJson
    ) {
        // Calling getClass on a null reference throws NullPointerException, so localId, chatId,
        // txnId, body, status and messageKind are never null after construction; hashCode relies
        // on this.
        localId.getClass();
        chatId.getClass();
        txnId.getClass();
        body.getClass();
        status.getClass();
        messageKind.getClass();
        this.localSeq = localSeq;
        this.localId = localId;
        this.chatId = chatId;
        this.txnId = txnId;
        this.body = body;
        this.status = status;
        this.serverEventId = serverEventId;
        this.createdAtMs = createdAtMs;
        this.replyToEventId = replyToEventId;
        this.messageKind = messageKind;
        this.mediaJson = mediaJson;
    }

    /**
     * localSeq becomes 0 and serverEventId null, and defaultsMask decides whether the passed
     * messageKind and mediaJson are used or replaced.
     */
    public PendingOutgoingMessageEntity(
            String localId,
            String chatId,
            String txnId,
            String body,
            String status,
            long createdAtMs,
            String replyToEventId,
            String messageKind,
            String mediaJson,
            int defaultsMask
    ) {
        // Bit 0x200 replaces messageKind with "TEXT" and bit 0x400 replaces mediaJson with null;
        // other bits change nothing. With mask 0x600 both are replaced, and with 0 both arguments
        // are kept. A null messageKind with bit 0x200 clear still fails in the full constructor.
        this(0L, localId, chatId, txnId, body, status, null, createdAtMs, replyToEventId,
                (defaultsMask & 0x200) != 0 ? "TEXT" : messageKind,
                (defaultsMask & 0x400) != 0 ? null : mediaJson);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingOutgoingMessageEntity)) {
            return false;
        }
        PendingOutgoingMessageEntity equals = ((PendingOutgoingMessageEntity) other);
        // Checks the eleven fields in declaration order and returns false at the first difference.
        if (this.localSeq != equals.localSeq) {
            return false;
        }
        if (!Intrinsics.areEqual(this.localId, equals.localId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.chatId, equals.chatId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.txnId, equals.txnId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.body, equals.body)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, equals.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverEventId, equals.serverEventId)) {
            return false;
        }
        if (this.createdAtMs != equals.createdAtMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.replyToEventId, equals.replyToEventId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messageKind, equals.messageKind)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaJson, equals.mediaJson)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints fields in constructor parameter order, so messageKind appears after
        // replyToEventId, unlike the field declarations; null optional fields print as null.
        return String.valueOf(
                new StringBuilder("PendingOutgoingMessageEntity(").append("localSeq=")
                        .append(this.localSeq)
                        .append(", localId=")
                        .append(this.localId)
                        .append(", chatId=")
                        .append(this.chatId)
                        .append(", txnId=")
                        .append(this.txnId)
                        .append(", body=")
                        .append(this.body)
                        .append(", status=")
                        .append(this.status)
                        .append(", serverEventId=")
                        .append(this.serverEventId)
                        .append(", createdAtMs=")
                        .append(this.createdAtMs)
                        .append(", replyToEventId=")
                        .append(this.replyToEventId)
                        .append(", messageKind=")
                        .append(this.messageKind)
                        .append(", mediaJson=")
                        .append(this.mediaJson)
                        .append(")")
        );
    }

    @Override
    public int hashCode() {
        // Applies the 31-multiplier scheme to the same eleven fields as equals. Required strings
        // are hashed directly because the constructor forbids null, while each optional one adds 0
        // when null.
        String updatedString = this.serverEventId;
        String structuredData = this.replyToEventId;
        String metaData = this.mediaJson;
        int result = Long.hashCode(this.localSeq) * 31;
        result = (result + this.localId.hashCode()) * 31;
        result = (result + this.chatId.hashCode()) * 31;
        result = (result + this.txnId.hashCode()) * 31;
        result = (result + this.body.hashCode()) * 31;
        result = (result + this.status.hashCode()) * 31;
        result = (result + (updatedString == null ? 0 : updatedString.hashCode())) * 31;
        result = (result + Long.hashCode(this.createdAtMs)) * 31;
        result = (result + (structuredData == null ? 0 : structuredData.hashCode())) * 31;
        result = (result + this.messageKind.hashCode()) * 31;
        return result + (metaData == null ? 0 : metaData.hashCode());
    }
}
