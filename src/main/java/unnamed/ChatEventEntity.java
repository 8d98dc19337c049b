/*
 * Holds one stored chat timeline event as an immutable value of fifteen fields and gives it value
 * semantics. equals compares every field, hashCode folds every field into one int, and toString
 * prints each field by name in declaration order. Reference fields go through Checks.areEqual in
 * equals, while the int, long and boolean fields are compared directly.
 */
package unnamed;

/**
 * A stored chat timeline event.
 */
public final class ChatEventEntity {

    public final String eventId;

    public final String chatId;

    public final int stretchOrder;

    public final long eventSeq;

    public final String type;

    public final String stateKey;

    public final String sender;

    public final long originServerTs;

    public final String contentJson;

    public final String prevContentJson;

    public final String transactionId;

    public final String redactedByEventId;

    public final String relatesToEventId;

    public final String relatesToType;

    public final boolean isDisplayable;

    public ChatEventEntity(
            final String eventId,
            final String chatId,
            final int stretchOrder,
            final long eventSeq,
            final String type,
            final String stateKey,
            final String sender,
            final long originServerTs,
            final String contentJson,
            final String prevContentJson,
            final String transactionId,
            final String redactedByEventId,
            final String relatesToEventId,
            final String relatesToType,
            final boolean isDisplayable) {
        this.eventId = eventId;
        this.chatId = chatId;
        this.stretchOrder = stretchOrder;
        this.eventSeq = eventSeq;
        this.type = type;
        this.stateKey = stateKey;
        this.sender = sender;
        this.originServerTs = originServerTs;
        this.contentJson = contentJson;
        this.prevContentJson = prevContentJson;
        this.transactionId = transactionId;
        this.redactedByEventId = redactedByEventId;
        this.relatesToEventId = relatesToEventId;
        this.relatesToType = relatesToType;
        this.isDisplayable = isDisplayable;
    }

    @Override
    public boolean equals(final Object other) {
        // Identity short-circuits before any field is read.
        if (this == other) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if (!(other instanceof ChatEventEntity)) {
            return false;
        }
        final ChatEventEntity that = (ChatEventEntity) other;
        // Fields are checked in declaration order and the first mismatch returns false, so a
        // differing eventId returns before the JSON strings are compared.
        if (!Checks.areEqual(eventId, that.eventId)) {
            return false;
        }
        if (!Checks.areEqual(chatId, that.chatId)) {
            return false;
        }
        // The numeric fields are primitives, so they are compared by value with != rather than
        // through Checks.areEqual.
        if (stretchOrder != that.stretchOrder) {
            return false;
        }
        if (eventSeq != that.eventSeq) {
            return false;
        }
        if (!Checks.areEqual(type, that.type)) {
            return false;
        }
        if (!Checks.areEqual(stateKey, that.stateKey)) {
            return false;
        }
        if (!Checks.areEqual(sender, that.sender)) {
            return false;
        }
        if (originServerTs != that.originServerTs) {
            return false;
        }
        if (!Checks.areEqual(contentJson, that.contentJson)) {
            return false;
        }
        if (!Checks.areEqual(prevContentJson, that.prevContentJson)) {
            return false;
        }
        if (!Checks.areEqual(transactionId, that.transactionId)) {
            return false;
        }
        if (!Checks.areEqual(redactedByEventId, that.redactedByEventId)) {
            return false;
        }
        if (!Checks.areEqual(relatesToEventId, that.relatesToEventId)) {
            return false;
        }
        if (!Checks.areEqual(relatesToType, that.relatesToType)) {
            return false;
        }
        // The boolean is compared last, so it decides the result only when all fourteen other
        // fields match.
        return isDisplayable == that.isDisplayable;
    }

    @Override
    public int hashCode() {
        // eventId is dereferenced directly, so hashCode throws NullPointerException when eventId
        // is null; stateKey and the last five strings get inline null checks instead.
        int result = DataClassSupport.addStringHash(eventId.hashCode() * 31, 31, chatId);
        result = DataClassSupport.addIntHash(stretchOrder, result, 31);
        result = DataClassSupport.addStringHash(DataClassSupport.addLongHash(eventSeq, result, 31), 31, type);
        // stateKey is folded in inline: its hash, or 0 when null, is added and the sum multiplied
        // by 31 before sender is added.
        result = DataClassSupport.addStringHash(
                (result + (stateKey == null ? 0 : stateKey.hashCode())) * 31, 31, sender);
        result = DataClassSupport.addStringHash(
                DataClassSupport.addLongHash(originServerTs, result, 31), 31, contentJson);
        // Each of these five optional strings adds its hash, or 0 when null, then multiplies by
        // 31; with all five null a running value r becomes r times 31 to the fifth, with int
        // overflow wrapping silently.
        result = (result + (prevContentJson == null ? 0 : prevContentJson.hashCode())) * 31;
        result = (result + (transactionId == null ? 0 : transactionId.hashCode())) * 31;
        result = (result + (redactedByEventId == null ? 0 : redactedByEventId.hashCode())) * 31;
        result = (result + (relatesToEventId == null ? 0 : relatesToEventId.hashCode())) * 31;
        result = (result + (relatesToType == null ? 0 : relatesToType.hashCode())) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, added without a final multiply,
        // so two entities differing only in isDisplayable have hashes 6 apart.
        return Boolean.hashCode(isDisplayable) + result;
    }

    @Override
    public String toString() {
        // The output lists the fields in declaration order and closes with isDisplayable and a
        // parenthesis.
        StringBuilder builder = DataClassSupport.newStringBuilder(
                "ChatEventEntity(eventId=", eventId, ", chatId=", chatId, ", stretchOrder=");
        builder.append(stretchOrder);
        builder.append(", eventSeq=");
        builder.append(eventSeq);
        DataClassSupport.appendFields(builder, ", type=", type, ", stateKey=", stateKey);
        builder.append(", sender=");
        builder.append(sender);
        builder.append(", originServerTs=");
        builder.append(originServerTs);
        builder.append(", contentJson=");
        builder.append(contentJson);
        DataClassSupport.appendFields(builder, ", prevContentJson=", prevContentJson, ", transactionId=", transactionId);
        DataClassSupport.appendFields(builder, ", redactedByEventId=", redactedByEventId, ", relatesToEventId=", relatesToEventId);
        return builder.append(", relatesToType=").append(relatesToType)
                .append(", isDisplayable=").append(isDisplayable).append(")").toString();
    }
}
