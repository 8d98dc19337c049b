/*
 * Holds a send-message request body made of msgtype, body and an optional relatesTo. One
 * constructor takes a bitmask of the fields the serializer saw and rejects input that lacks
 * required fields. The other builds a text body directly.
 */
package unnamed;

public final class SendMessageBody {
    public static final SendMessageBodyCompanion Companion = new SendMessageBodyCompanion();
    public final String msgtype;
    public final String body;
    public final RelatesToReplyPayload relatesTo;

    public SendMessageBody(int seenMask, String msgtype, String body, RelatesToReplyPayload relatesTo) {
        // msgtype and body are required
        if (3 != (seenMask & 3)) {
            CoroutineHelpers.throwMissingFields(seenMask, 3, SendMessageBodySerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.msgtype = msgtype;
        this.body = body;
        // Bit 4 marks relatesTo. Without that bit the field is null, whatever value was passed.
        if ((seenMask & 4) == 0) {
            this.relatesTo = null;
        } else {
            this.relatesTo = relatesTo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendMessageBody)) {
            return false;
        }
        SendMessageBody sendMessageBody = (SendMessageBody) obj;
        if (!Checks.areEqual(this.msgtype, sendMessageBody.msgtype) || !Checks.areEqual(this.body, sendMessageBody.body) || !Checks.areEqual(this.relatesTo, sendMessageBody.relatesTo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // msgtype is dereferenced directly, so it must not be null here, and a null relatesTo adds
        // 0.
        int hash = DataClassUtil.combineHash(this.msgtype.hashCode() * 31, 31, this.body);
        RelatesToReplyPayload relatesTo = this.relatesTo;
        return hash + (relatesTo == null ? 0 : relatesTo.hashCode());
    }

    @Override
    public final String toString() {
        return DataClassUtil.startBuilder("SendMessageRequestBody(msgtype=", this.msgtype, ", body=", this.body, ", relatesTo=").append(this.relatesTo).append(")").toString();
    }

    public SendMessageBody(String text, RelatesToReplyPayload relatesTo) {
        // This constructor always sets msgtype to m.text.
        this.msgtype = "m.text";
        this.body = text;
        this.relatesTo = relatesTo;
    }
}
